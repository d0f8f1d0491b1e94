package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Asks the user for the language of the user interface at the first start. */
public class LanguageDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/** The user confirmed the choice. */
	public boolean confirmed;
	/** The code of the chosen language. */
	public String selectedLanguage;

	/**
	 * @param owner    the owner window, {@code null} for none
	 * @param title    the title, {@code null} for the default
	 * @param language the language offered first
	 */
	public LanguageDialog(final Window owner, final String title, final String language) {
		super(owner, title == null ? Messages2.get("language.title") : title, ModalityType.APPLICATION_MODAL);
		this.selectedLanguage = language;
		final LanguageSelector selector = new LanguageSelector();
		selector.selectLanguage(language);
		final JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(Messages2.get("language.choose")), BorderLayout.NORTH);
		content.add(selector, BorderLayout.CENTER);
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton ok = new JButton(Messages2.get("OK"));
		ok.addActionListener(e -> {
			this.selectedLanguage = selector.getSelectedLanguage();
			this.confirmed = true;
			dispose();
		});
		final JButton cancel = new JButton(Messages2.get("Cancel"));
		cancel.addActionListener(e -> dispose());
		buttons.add(ok);
		buttons.add(cancel);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}
}

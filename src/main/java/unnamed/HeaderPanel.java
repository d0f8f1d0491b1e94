package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The head of the licence dialogs: the program logo on a white band. */
public class HeaderPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public HeaderPanel() {
		this(true);
	}

	/** @param withLogo whether the logo is shown */
	public HeaderPanel(final boolean withLogo) {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		if (withLogo) {
			add(new JLabel(ResourceLocator.getLogo()), BorderLayout.WEST);
		}
	}
}

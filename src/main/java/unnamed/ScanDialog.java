/*
 * A modal dialog for the converter options. OK copies the combo box and check box into a new
 * Settings record and hides the dialog, while Cancel only hides it. As a result, getSettings
 * returns the last accepted options, which are PNG without overwrite until the first OK.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The options of the scan converter: the image format written and whether existing files are replaced. */
public class ScanDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/** The conversion options. */
	public record Settings(ImageFormat format, boolean overwrite) {
	}

	private final JComboBox<ImageFormat> formatBox = new JComboBox<>(ImageFormat.values());
	private final JCheckBox overwriteBox = new JCheckBox(Messages2.get("scan.overwrite"));
	/**
	 * Replaced as a whole on OK and never changed in place. It is read through getSettings after
	 * the modal setVisible(true) returns.
	 */
	private Settings settings = new Settings(ImageFormat.PNG, false);

	public ScanDialog(final JFrame owner) {
		super(owner, Messages2.get("scan.options"), ModalityType.APPLICATION_MODAL);
		final JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(Messages2.get("scan.format")));
		fields.add(this.formatBox);
		fields.add(new JLabel());
		fields.add(this.overwriteBox);
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton ok = new JButton(Messages2.get("OK"));
		ok.addActionListener(e -> {
			// The combo box holds only ImageFormat values, so the cast of the selected item holds.
			this.settings = new Settings((ImageFormat) this.formatBox.getSelectedItem(), this.overwriteBox.isSelected());
			setVisible(false);
		});
		final JButton cancel = new JButton(Messages2.get("Cancel"));
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Shows the options in force when the dialog opens. */
	@Override
	public void setVisible(final boolean visible) {
		// Resets the controls to the accepted settings on every opening, so choices dropped by
		// Cancel or by closing the window do not reappear.
		if (visible) {
			this.formatBox.setSelectedItem(this.settings.format());
			this.overwriteBox.setSelected(this.settings.overwrite());
		}
		super.setVisible(visible);
	}

	public Settings getSettings() {
		return this.settings;
	}
}

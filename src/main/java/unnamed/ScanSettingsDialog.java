package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The conversion settings of the {@link ScanImportFrame}: whether the colours of scans without
 * colour values are computed from their intensity.
 */
public class ScanSettingsDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/** The conversion settings. */
	public static class Settings {
		/** Compute grey colours from the intensity when a scan has no colour values. */
		public boolean computeRgb = true;
	}

	private final Settings settings = new Settings();
	private final JCheckBox computeRgbBox;

	public ScanSettingsDialog(final JFrame owner) {
		super(owner, true);
		final JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		computeRgbBox = new JCheckBox("RGB", settings.computeRgb);
		content.add(computeRgbBox, BorderLayout.CENTER);
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			settings.computeRgb = computeRgbBox.isSelected();
			setVisible(false);
		});
		final JButton cancel = new JButton(Messages2.translate("Cancel"));
		cancel.addActionListener(e -> {
			computeRgbBox.setSelected(settings.computeRgb);
			setVisible(false);
		});
		buttons.add(ok);
		buttons.add(cancel);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(owner);
	}

	/** The settings as last confirmed. */
	public Settings getSettings() {
		return settings;
	}
}

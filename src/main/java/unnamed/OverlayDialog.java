package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The overlay (image adjustment) tab of a {@link ViewSettingsDialog}: its controls placed along one
 * axis; refreshing it brings the controls up to date (the initializer).
 */
public class OverlayDialog extends JPanel {
	private static final long serialVersionUID = 1L;

	private final transient ViewSettingsDialog dialog;
	private final transient Runnable initializer;

	/**
	 * @param dialog      the settings dialog
	 * @param axis        {@link BoxLayout#X_AXIS} or {@link BoxLayout#Y_AXIS}
	 * @param initializer brings the controls up to date
	 */
	public OverlayDialog(ViewSettingsDialog dialog, int axis, Runnable initializer) {
		this.dialog = dialog;
		this.initializer = initializer;
		setLayout(new BoxLayout(this, axis));
	}

	public ViewSettingsDialog getDialog() {
		return dialog;
	}

	/** Brings the controls up to date. */
	public void refresh() {
		initializer.run();
		revalidate();
		repaint();
	}
}

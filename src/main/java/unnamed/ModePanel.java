package unnamed;

import javax.swing.JPanel;

/**
 * The panel of the position and camera mode of a camera path ({@link CameraPathDialog}); it is shown in
 * the options while their check box is selected (see {@link CheckBoxHandler}).
 */
public class ModePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final CameraPathDialog dialog;

	public ModePanel(final CameraPathDialog dialog) {
		this.dialog = dialog;
	}

	public CameraPathDialog getDialog() {
		return dialog;
	}
}

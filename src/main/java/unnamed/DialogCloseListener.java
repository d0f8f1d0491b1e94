package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the mode selection dialog by its window cancels the selection
 * ({@link ModeSelectDialog#cancel()}); the dialog keeps the mode it was opened with.
 */
public class DialogCloseListener extends WindowAdapter {

	private final ModeSelectDialog dialog;

	/**
	 * @param dialog the dialog
	 * @param state the mode the dialog was opened with (it stays its mode on cancel)
	 */
	public DialogCloseListener(final ModeSelectDialog dialog, final ActivationState state) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		dialog.cancel();
	}
}

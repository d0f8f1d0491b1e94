package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the {@link ConflictDialog}'s window (or pressing escape) cancels, as its cancel button does.
 */
public class DialogCloser extends WindowAdapter {

	private final ConflictDialog dialog;

	public DialogCloser(final ConflictDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		dialog.choice = OverwriteChoice.CANCEL;
		dialog.dispose();
	}
}

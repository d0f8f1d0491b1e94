/*
 * Window listener that holds one KeyEntryDialog, set at construction; its only handler forwards
 * the window-closing event to that dialog's cancel method.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the key dialog's window cancels it. */
public class ClosingListener extends WindowAdapter {
	private final KeyEntryDialog dialog;

	public ClosingListener(final KeyEntryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		this.dialog.cancel();
	}
}

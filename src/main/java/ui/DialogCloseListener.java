package ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the transfer dialog by its window discards the pending changes, as its cancel button
 * does ({@link TransferDialog#cancel()}).
 */
public class DialogCloseListener extends WindowAdapter {

	private final TransferDialog dialog;

	public DialogCloseListener(final TransferDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		dialog.cancel();
	}
}

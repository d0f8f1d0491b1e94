package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window of the {@link DocumentDialog} cancels it, as its cancel button does. */
public class DocumentDialogWindowListener extends WindowAdapter {

	private final DocumentDialog dialog;

	public DocumentDialogWindowListener(final DocumentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		dialog.cancel();
	}
}

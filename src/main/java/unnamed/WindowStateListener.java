package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When the import dialog ({@link ImportSelectionDialog}) is opened or activated, its list is read again
 * from the import file.
 */
public class WindowStateListener extends WindowAdapter {

	private final ImportSelectionDialog dialog;

	public WindowStateListener(final ImportSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(final WindowEvent e) {
		dialog.loadPath();
		dialog.refresh();
	}

	@Override
	public void windowActivated(final WindowEvent e) {
		dialog.refresh();
	}
}

package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window of the import dialog ({@link ImportSelectionDialog}) closes it without import. */
public class WindowCloseListener2 extends WindowAdapter {

	private final ImportSelectionDialog dialog;

	public WindowCloseListener2(final ImportSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		dialog.dispose();
	}
}

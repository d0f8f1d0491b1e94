package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handles the closing of a window: the media preview stops its player when it is closed
 * (hidden); when the main window of the file match program is closed, the windows it owns
 * (its log window) are closed with it.
 */
public class WindowCloseListener extends WindowAdapter {

	private final MediaPreviewDialog preview;

	/** The listener of a main window of another kind (the file match program's): it owns no player. */
	public WindowCloseListener(final Object window) {
		this.preview = null;
	}

	public WindowCloseListener(final MediaPreviewDialog dialog) {
		this.preview = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		if (preview != null) {
			preview.stopPlayer();
		}
	}

	@Override
	public void windowClosed(final WindowEvent e) {
		if (preview == null) {
			for (final Window owned : e.getWindow().getOwnedWindows()) {
				owned.dispose();
			}
		}
	}
}

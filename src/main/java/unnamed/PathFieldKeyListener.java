package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Follows the path typed into the path field of an import window: the import dialog updates
 * its import button after every key; the import window checks the path and reads the file
 * when the Enter key is pressed.
 */
public class PathFieldKeyListener extends KeyAdapter {

	private final Runnable update;
	private final boolean onEnterOnly;

	public PathFieldKeyListener(final ImportDialog dialog) {
		this.update = dialog::updateImportButton;
		this.onEnterOnly = false;
	}

	public PathFieldKeyListener(final ImportFrame frame) {
		this.update = frame::refreshFileState;
		this.onEnterOnly = true;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		if (!onEnterOnly || e.getKeyCode() == KeyEvent.VK_ENTER) {
			update.run();
		}
	}
}

package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Follows the secondary path typed into the {@link ImportFrame}: on Enter the folders are
 * scanned again with it.
 */
public class SecondaryFieldKeyListener extends KeyAdapter {

	private final ImportFrame frame;

	public SecondaryFieldKeyListener(final ImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			frame.refreshFileState();
		}
	}
}

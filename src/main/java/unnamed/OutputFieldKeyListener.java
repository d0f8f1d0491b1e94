package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/**
 * Follows the reference file path typed into the {@link ImportFrame}: on Enter the file is read
 * and checked against the scanned files.
 */
public class OutputFieldKeyListener extends KeyAdapter {

	private final ImportFrame frame;

	public OutputFieldKeyListener(final ImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			frame.loadFile(new File(frame.outputPathField.getText()));
		}
	}
}

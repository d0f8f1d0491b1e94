package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Takes the path typed into the path field of a window when the Enter key is pressed: the
 * export window checks the path and loads its tree, the search window loads the input folder
 * (and enables its start button), the transfer window loads the source.
 */
public class PathKeyListener extends KeyAdapter {

	private final Runnable load;

	public PathKeyListener(final ExportFrame frame) {
		this.load = () -> frame.validatePath(frame.pathField, frame.pathLabel);
	}

	public PathKeyListener(final FileSearchFrame frame) {
		this.load = () -> FileSearchFrame.startButton.setEnabled(frame.loadInput() && frame.validInput);
	}

	public PathKeyListener(final TransferFrame frame) {
		this.load = frame::loadSource;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			load.run();
		}
	}
}

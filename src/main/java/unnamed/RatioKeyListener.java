package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the ratio typed into the batch image processor; processing can start only with a valid ratio and a folder that loads (as the window checks it). */
public class RatioKeyListener extends KeyAdapter {

	private final FileSearchFrame frame;

	public RatioKeyListener(final FileSearchFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		frame.validInput = frame.validateRatio(frame.ratioField);
		if (FileSearchFrame.startButton != null) {
			FileSearchFrame.startButton.setEnabled(frame.loadInput() && frame.validInput);
		}
	}
}

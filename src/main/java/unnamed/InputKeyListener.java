package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Loads the archives of the input folder typed into the batch converter when Enter is pressed. */
public class InputKeyListener extends KeyAdapter {

	private final MainFrame5 frame;

	public InputKeyListener(final MainFrame5 frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			frame.updateState(1);
		}
	}
}

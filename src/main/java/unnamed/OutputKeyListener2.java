package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Runs the chosen mode of the batch converter again (e.g. the comparison with the export folder) when Enter is pressed in the output field. */
public class OutputKeyListener2 extends KeyAdapter {

	private final MainFrame5 frame;

	public OutputKeyListener2(final MainFrame5 frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			frame.updateState(0);
		}
	}
}

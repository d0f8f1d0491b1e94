package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Takes the output folder typed into a window: the file match window checks its folders again at
 * every key; the transfer window loads the output folder (free space) when Enter is pressed.
 */
public class OutputKeyListener extends KeyAdapter {

	private final Runnable check;
	private final boolean onEnterOnly;

	public OutputKeyListener(final FileMatchWindow window) {
		this.check = window::validateInputs;
		this.onEnterOnly = false;
	}

	public OutputKeyListener(final TransferFrame frame) {
		this.check = frame::loadOutput;
		this.onEnterOnly = true;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		if (!onEnterOnly || e.getKeyCode() == KeyEvent.VK_ENTER) {
			check.run();
		}
	}
}

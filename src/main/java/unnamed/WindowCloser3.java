package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes an {@link InputWindow} without keeping its value when the user closes its window
 * (as its cancel button does).
 */
public class WindowCloser3 extends WindowAdapter {

	private final InputWindow window;

	public WindowCloser3(final InputWindow window) {
		this.window = window;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		window.dispose();
	}
}

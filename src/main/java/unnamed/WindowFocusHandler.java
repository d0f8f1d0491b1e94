package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Repaints a window when it gets the focus back, so that states changed meanwhile (e.g. by a running
 * recording) are shown.
 */
public class WindowFocusHandler implements WindowFocusListener {
	private final Window window;

	public WindowFocusHandler(Window window) {
		this.window = window;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		window.repaint();
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		window.repaint();
	}
}

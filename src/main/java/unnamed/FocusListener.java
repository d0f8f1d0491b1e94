package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Window focus of a frame that handles keys: while the frame has the focus its key handler is
 * registered with the {@link KeyDispatcher}.
 */
public class FocusListener implements WindowFocusListener {

	private final KeyHandler handler;

	public FocusListener(final KeyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void windowGainedFocus(final WindowEvent e) {
		KeyDispatcher.getInstance().addKeyHandler(this.handler);
	}

	@Override
	public void windowLostFocus(final WindowEvent e) {
		KeyDispatcher.getInstance().removeKeyHandler(this.handler);
	}
}

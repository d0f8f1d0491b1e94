package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * While an option window ({@link OptionFrame}) has the focus, its key handler receives the keys of the
 * program ({@link KeyDispatcher}).
 */
public class FocusHandler4 implements WindowFocusListener {

	private final OptionFrame frame;

	public FocusHandler4(final OptionFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowGainedFocus(final WindowEvent e) {
		KeyDispatcher.getInstance().addKeyHandler(frame);
	}

	@Override
	public void windowLostFocus(final WindowEvent e) {
		KeyDispatcher.getInstance().removeKeyHandler(frame);
	}
}

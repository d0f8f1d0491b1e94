package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the {@link IntervalConfigFrame} by its window button: the frame is hidden like OK and Cancel do,
 * the playing of its interval listener is not touched.
 */
public class WindowCloseHandler extends WindowAdapter {

	private final IntervalConfigFrame frame;

	public WindowCloseHandler(IntervalConfigFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.setVisible(false);
	}
}

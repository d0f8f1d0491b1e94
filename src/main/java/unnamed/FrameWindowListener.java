package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window events of the inspection window ({@link MainFrame4}): closing it hides it (and makes its views
 * inactive), opening it makes them active again.
 */
public class FrameWindowListener extends WindowAdapter {
	private final MainFrame4 frame;

	public FrameWindowListener(MainFrame4 frame) {
		this.frame = frame;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		frame.showWindow(true);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.showWindow(false);
	}
}

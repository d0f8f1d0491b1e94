package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Window focus handling of a main window: while the window has the focus it takes the key
 * handling of the program; the tool bar of a {@link MainFrame} is built again when its window
 * gains the focus, so that it shows the current state of the findings.
 */
public class FrameFocusListener implements WindowFocusListener {

	private final KeyHandler handler;
	private final MainFrame mainFrame;

	public FrameFocusListener(final MainFrame frame) {
		this.handler = frame;
		this.mainFrame = frame;
	}

	/** For a main window other than a {@link MainFrame} (the inspection window): key handling only. */
	public FrameFocusListener(final KeyHandler frame) {
		this.handler = frame;
		this.mainFrame = null;
	}

	@Override
	public void windowGainedFocus(final WindowEvent e) {
		KeyDispatcher.getInstance().addKeyHandler(handler);
		if (mainFrame != null) {
			mainFrame.refreshToolBar();
			mainFrame.get().revalidate();
		}
	}

	@Override
	public void windowLostFocus(final WindowEvent e) {
		KeyDispatcher.getInstance().removeKeyHandler(handler);
	}
}

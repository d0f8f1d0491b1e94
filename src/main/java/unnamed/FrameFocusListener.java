package unnamed;

import java.awt.event.WindowEvent;

/**
 * Window focus handling of a main window: while the window has the focus it takes the key
 * handling of the program; the tool bar of a {@link MainFrame} is built again when its window
 * gains the focus, so that it shows the current state of the findings.
 */
public class FrameFocusListener extends FocusListener {

	private final MainFrame mainFrame;

	public FrameFocusListener(final MainFrame frame) {
		super(frame);
		this.mainFrame = frame;
	}

	/** For a main window other than a {@link MainFrame} (the inspection window): key handling only. */
	public FrameFocusListener(final KeyHandler frame) {
		super(frame);
		this.mainFrame = null;
	}

	@Override
	public void windowGainedFocus(final WindowEvent e) {
		super.windowGainedFocus(e);
		if (mainFrame != null) {
			mainFrame.refreshToolBar();
			mainFrame.get().revalidate();
		}
	}
}

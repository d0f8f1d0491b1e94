package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Tool bar action "connect" of the time-line window ({@link MainFrame2}): starts playing the time range
 * of the session with the status bar, or stops it when it plays.
 */
public class ConnectAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;
	private final JFrame frame;

	public ConnectAction(final MainFrame2 owner, final String name, final JFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final IntervalListener bar = owner.getStatusBar();
		if (bar.isRunning()) {
			bar.stop();
		} else {
			final Session3 session = owner.getSession();
			bar.setTimeRange(session.getRangeStart(), session.getRangeEnd(), session.getRangePosition());
			bar.start();
		}
		frame.repaint();
	}
}

package unnamed;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import javax.swing.AbstractAction;

/**
 * Tool bar action "reset" of the time-line window ({@link MainFrame2}): stops playing and puts the time
 * position back at the start of the session's range.
 */
public class ResetAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;

	public ResetAction(final MainFrame2 owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final Session3 session = owner.getSession();
		final IntervalListener bar = owner.getStatusBar();
		bar.stop();
		bar.setTimeRange(session.getRangeStart(), session.getRangeEnd(), session.getRangeStart());
		final Calendar start = Calendar.getInstance();
		start.setTimeInMillis(session.getRangeStart());
		session.setCurrentTime(start);
		owner.getContentPanel().timeChanged(session.getRangeStart());
	}
}

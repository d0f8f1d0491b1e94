package unnamed;

import java.util.Calendar;

/**
 * The first one told of a new time position of the status bar of the time-line window
 * ({@link IntervalListener}): it sets the current time of the window's session, before the panels
 * follow it.
 */
public class IntervalSource implements IntervalListener.Client {

	private static final IntervalSource DEFAULT = new IntervalSource();

	/** The source that moves the session of the open time-line window. */
	public static IntervalSource getDefault() {
		return DEFAULT;
	}

	@Override
	public void timeChanged(final long position) {
		final MainFrame2 frame = MainFrame2.getInstance();
		if (frame == null || frame.getSession() == null) {
			return;
		}
		final Calendar time = Calendar.getInstance();
		time.setTimeInMillis(position);
		frame.getSession().setCurrentTime(time);
	}
}

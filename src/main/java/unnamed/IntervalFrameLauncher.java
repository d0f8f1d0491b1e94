package unnamed;

import java.util.LinkedHashMap;

/**
 * Starts the {@link IntervalConfigFrame} program: the frame on a new interval listener (one-second
 * interval, no labels or icons of its own), shown.
 */
public class IntervalFrameLauncher implements Runnable {

	/** The interval of the listener, in milliseconds. */
	public static final long INTERVAL_MILLIS = 1000L;

	@Override
	public void run() {
		final IntervalListener listener = new IntervalListener(INTERVAL_MILLIS, new LinkedHashMap<>(),
				new LinkedHashMap<>());
		final IntervalConfigFrame frame = new IntervalConfigFrame(listener, "", new LinkedHashMap<>(),
				new LinkedHashMap<>());
		frame.setVisible(true);
	}
}

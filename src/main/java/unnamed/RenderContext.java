package unnamed;

import java.awt.Color;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Scale and colours with which the entries of a timeline ({@link Block}) are painted: how many
 * pixels a day takes, the date of the left edge, and the foreground and background colours.
 */
public class RenderContext {

	private final double pixelsPerDay;
	private final Calendar origin;
	private final Color foreground;
	private final Color background;

	public RenderContext(final double pixelsPerDay, final Calendar origin, final Color foreground,
			final Color background) {
		this.pixelsPerDay = pixelsPerDay;
		this.origin = (Calendar) origin.clone();
		this.foreground = foreground;
		this.background = background;
	}

	public Calendar getOrigin() {
		return (Calendar) origin.clone();
	}

	public Color getForeground() {
		return foreground;
	}

	public Color getBackground() {
		return background;
	}

	/** The horizontal position of a date, in pixels from the left edge. */
	public double toX(final Calendar date) {
		final double days = (date.getTimeInMillis() - origin.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1);
		return days * pixelsPerDay;
	}
}

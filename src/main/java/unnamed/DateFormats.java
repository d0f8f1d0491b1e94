package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts: time stamps ({@value #TIMESTAMP_PATTERN}), dates in a given
 * {@link SimpleDateFormat} pattern, and the time passed since a start.
 */
public final class DateFormats {

	/** Pattern of the time stamps. */
	public static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private DateFormats() {
	}

	/** A new format of the time stamps ({@value #TIMESTAMP_PATTERN}); formats are not shared between threads. */
	public static DateFormat getTimestampFormat() {
		return new SimpleDateFormat(TIMESTAMP_PATTERN, Locale.ROOT);
	}

	/** The current time as a time stamp. */
	public static String timestamp() {
		return format(new Date());
	}

	/** Same as {@link #timestamp()}. */
	public static String formatNow() {
		return timestamp();
	}

	/** The time as a time stamp. */
	public static String format(final Date date) {
		return getTimestampFormat().format(date);
	}

	/** The time (ms since 1970) as a time stamp. */
	public static String format(final long millis) {
		return format(new Date(millis));
	}

	/** The time in the {@link SimpleDateFormat} pattern (in the current language). */
	public static String format(final Date date, final String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The time (ms since 1970) in the {@link SimpleDateFormat} pattern. */
	public static String format(final long millis, final String pattern) {
		return format(new Date(millis), pattern);
	}

	/**
	 * A date text written anew in another pattern.
	 *
	 * @param text the date in {@code fromPattern}
	 * @return the date in {@code toPattern}, or the text as it is when it does not fit
	 *         {@code fromPattern}
	 */
	public static String convert(final String text, final String fromPattern, final String toPattern) {
		try {
			return format(new SimpleDateFormat(fromPattern).parse(text), toPattern);
		} catch (ParseException e) {
			return text;
		}
	}

	/** The milliseconds passed since {@code start} (ms since 1970). */
	public static long millisSince(final long start) {
		return System.currentTimeMillis() - start;
	}

	/** The time passed since {@code start} (ms since 1970) as text (see {@link Log#formatElapsed(long)}). */
	public static String elapsed(final long start) {
		return Log.formatElapsed(millisSince(start));
	}

	/** Same as {@link #elapsed(long)}. */
	public static String formatDuration(final long start) {
		return elapsed(start);
	}

	/** The time passed since {@code start} (ms since 1970) as {@code h:mm:ss}. */
	public static String elapsedCompact(final long start) {
		final long seconds = millisSince(start) / 1000;
		return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}
}

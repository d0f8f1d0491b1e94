package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Text forms of the values shown in the fields and tables of the editors.
 */
public final class FieldUtils {

	private FieldUtils() {
	}

	/** A coordinate for a text field: at most 3 decimals, decimal point, no digit groups. */
	public static String toDisplay(final double value) {
		return new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
	}

	/** A time span in milliseconds as text (see {@link Log#formatElapsed(long)}). */
	public static String format(final long millis) {
		return Log.formatElapsed(millis);
	}

	/** A yes/no value of a table cell as text ({@code "true"} or {@code "false"}). */
	public static String formatFlag(final boolean flag) {
		return Boolean.toString(flag);
	}
}

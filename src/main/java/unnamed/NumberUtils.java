package unnamed;

import java.awt.Color;
import java.math.BigInteger;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import model.Position2;

/**
 * Number helpers: whole-number tests and the text forms of colours and positions.
 */
public final class NumberUtils {

	private NumberUtils() {
	}

	/** Whether the number is of a whole-number type (byte, short, int, long, big integer). */
	public static boolean isInteger(final Number number) {
		return number instanceof Integer || number instanceof Long || number instanceof Short
				|| number instanceof Byte || number instanceof BigInteger || number instanceof AtomicInteger
				|| number instanceof AtomicLong;
	}

	/** Whether the text is a non-negative whole number (digits only). */
	public static boolean isNumeric(final String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** The colour as {@code "r,g,b"} (0-255 each), the form {@link NumberParser#parseColor(String)} reads. */
	public static String formatColor(final Color color) {
		return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
	}

	/** The coordinates of a position as {@code "x\ty\tz"} with 3 decimals (for a spreadsheet). */
	public static String formatPosition(final Position2 position) {
		return String.format(Locale.ROOT, "%.3f\t%.3f\t%.3f", position.getX(), position.getY(), position.getZ());
	}
}

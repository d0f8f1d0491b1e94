package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number formatting with a given number of fraction digits.
 */
public final class NumberFormats {
	private NumberFormats() {
	}

	/**
	 * @param number       the number
	 * @param maxFractions most fraction digits
	 * @param minFractions fewest fraction digits
	 * @param locale       locale of the digits and separators
	 * @return the formatted number, without grouping
	 */
	public static String formatNumber(Number number, int maxFractions, int minFractions, Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(maxFractions);
		format.setMinimumFractionDigits(Math.min(minFractions, maxFractions));
		return format.format(number.doubleValue());
	}
}

/*
 * Checks that formatNumber caps fraction digits at the maximum, pads up to the minimum, and uses
 * the locale's decimal separator, so PI in French gives 3,14159.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class NumberFormatsTest {

	@Test
	void fractionDigitsAreLimitedAndLocaleSeparatorUsed() {
		assertEquals("3,14159", NumberFormats.formatNumber(Math.PI, 5, 1, Locale.FRENCH));
		// 2 gets the one fraction digit the minimum requires.
		assertEquals("2.0", NumberFormats.formatNumber(2, 5, 1, Locale.US));
		assertEquals("12345.5", NumberFormats.formatNumber(12345.5, 5, 1, Locale.US));
	}
}

/*
 * Checks the number-kind tests and the text forms of positions, display values and durations.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;

import model.Point32;

import org.junit.jupiter.api.Test;

class NumberUtilsTest {

	@Test
	void numberKindsAndTextForms() {
		assertTrue(NumberUtils.isInteger(3));
		assertTrue(NumberUtils.isInteger(BigInteger.TEN));
		// A double counts as non-integer even when its value is whole.
		assertFalse(NumberUtils.isInteger(3.0));
		assertTrue(NumberUtils.isNumeric("0123"));
		// isNumeric accepts digits only, so a minus sign or empty text fails.
		assertFalse(NumberUtils.isNumeric("-1"));
		assertFalse(NumberUtils.isNumeric(""));
		// Each coordinate gets three decimals, and the three are joined by tabs.
		assertEquals("1.500\t-2.000\t3.125", NumberUtils.formatPosition(new Point32(1.5, -2, 3.125)));
		assertEquals("12.346", FieldUtils.toDisplay(12.34567));
		// Whole values lose their fraction, while other values round to three decimals, as
		// 12.34567 becomes 12.346.
		assertEquals("-3", FieldUtils.toDisplay(-3.0));
		assertEquals("2.000 s", FieldUtils.format(2000L));
	}
}

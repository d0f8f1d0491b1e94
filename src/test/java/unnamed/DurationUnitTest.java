/*
 * Checks DurationUnit conversions to milliseconds, and its scale, quantity and constant order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DurationUnitTest {

	@Test
	void convertsToMillisecondsAndBack() {
		// 1.5 minutes are 90,000 ms, and a day is 86,400,000 ms.
		assertEquals(90_000.0, DurationUnit.convert(1.5, DurationUnit.MINUTES));
		assertEquals(86_400_000.0, DurationUnit.factor(1, DurationUnit.DAY));
		final long time = 5_400_000;
		// Dividing by one hour in ms, 3,600,000, turns 5,400,000 ms into 1.5 hours.
		assertEquals(1.5, time / DurationUnit.convert(1, DurationUnit.HOURS));
		assertEquals(60.0, DurationUnit.MINUTES.getScale());
		assertEquals(Property.TIME, DurationUnit.SECONDS.getProperty());
		assertEquals(0, DurationUnit.MILLISECONDS.ordinal());
	}
}

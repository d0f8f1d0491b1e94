/*
 * Checks that RenderContext.toX turns a date into an x position proportional to its signed number
 * of days from the origin calendar, fractional days included.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class RenderContextTest {

	@Test
	void placesDatesByDaysFromTheOrigin() {
		final Calendar origin = Calendar.getInstance();
		origin.setTimeInMillis(0L);
		final RenderContext context = new RenderContext(10.0, origin, Color.BLACK, Color.WHITE);
		final Calendar date = Calendar.getInstance();
		date.setTimeInMillis(36L * 3_600_000L);
		// 36 hours is 1.5 days, and 1.5 × 10.0 gives 15; 12 hours before the origin is -0.5 days,
		// which gives -5.
		assertEquals(15.0, context.toX(date), 1e-9);
		date.setTimeInMillis(-12L * 3_600_000L);
		assertEquals(-5.0, context.toX(date), 1e-9);
	}
}

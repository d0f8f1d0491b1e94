/*
 * Checks DateFormats: the fixed timestamp pattern, custom patterns, converting date text between
 * patterns, and elapsed-time text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DateFormatsTest {

	private static Date date() {
		return new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7, 9).getTime();
	}

	@Test
	void timestampsRoundTrip() throws Exception {
		assertEquals("2024-03-05 14:07:09", DateFormats.format(date()));
		assertEquals("2024-03-05 14:07:09", DateFormats.format(date().getTime()));
		assertEquals(date(), DateFormats.getTimestampFormat().parse("2024-03-05 14:07:09"));
		assertTrue(DateFormats.timestamp().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	void patternsAndConversion() {
		assertEquals("20240305_1407", DateFormats.format(date(), "yyyyMMdd_HHmm"));
		assertEquals("05.03.2024", DateFormats.convert("2024-03-05", "yyyy-MM-dd", "dd.MM.yyyy"));
		// Text that does not fit the source pattern is returned unchanged.
		assertEquals("not a date", DateFormats.convert("not a date", "yyyy-MM-dd", "dd.MM.yyyy"));
	}

	@Test
	void timePassedSinceAStart() {
		// 3,723,000 ms are 1 hour, 2 minutes and 3 seconds, shown as "1:02:03".
		final long start = System.currentTimeMillis() - 3_723_000;
		assertEquals("1:02:03", DateFormats.elapsedCompact(start));
		// At least that much time has passed, since the start lies in the past.
		assertTrue(DateFormats.millisSince(start) >= 3_723_000);
		assertTrue(DateFormats.elapsed(System.currentTimeMillis() - 2_000).endsWith(" s"));
	}
}

/*
 * Checks that Reading.parseMode turns an axis letter into a unit vector, in either case and with
 * or without a leading word. Empty or null text gives the zero vector. A Reading built from a
 * parsed mode reports the upper-case axis letter as its label, and that label parses back to the
 * same vector.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import model.Vector32;

class ReadingTest {

	@Test
	void rollModeNamesAnAxisAndReadsBack() {
		assertEquals(new Vector32(1f, 0f, 0f), Reading.parseMode("roll x"));
		assertEquals(new Vector32(0f, 0f, 1f), Reading.parseMode("Z"));
		assertEquals(new Vector32(0f, 0f, 0f), Reading.parseMode(""));
		assertEquals(new Vector32(0f, 0f, 0f), Reading.parseMode(null));

		final Reading reading = new Reading(3, null, 0.5f, Reading.parseMode("y"), null, 1500L, "d");
		assertEquals("Y", reading.label());
		assertEquals(new Vector32(0f, 1f, 0f), Reading.parseMode(reading.label()));
		assertEquals(1500L, reading.tagType());
		// A text that names no axis gives a reading whose label is empty.
		assertEquals("", new Reading(1, null, 0f, Reading.parseMode("-"), null, 0L, "").label());
	}
}

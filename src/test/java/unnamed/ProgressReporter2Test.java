/*
 * Checks that `elapsedSince` formats the time since a start instant, here 2.5 s ago, as seconds
 * with the given format.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProgressReporter2Test {

	@Test
	void elapsedTimeIsGivenInSeconds() {
		long start = System.currentTimeMillis() - 2500;
		// The comma is swapped for a dot because the default locale may print a decimal comma that
		// `parseFloat` would reject.
		float seconds = Float.parseFloat(ProgressReporter2.elapsedSince("%.3f", start).replace(',', '.'));
		assertTrue(seconds >= 2.5f && seconds < 60f, String.valueOf(seconds));
	}
}

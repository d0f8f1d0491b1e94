/*
 * Tests how a trailing carriage return in appended text is handled. With the replace flag, each
 * new progress line overwrites the one before; without it, each becomes its own line.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LogAreaTest {

	@Test
	void progressLinesReplaceEachOtherWhenAsked() {
		final LogArea log = new LogArea();
		log.addLine("start");
		log.append("10%\r", true);
		log.append("20%\r", true);
		// Only the last progress value survives, and its trailing \r is dropped.
		assertEquals("start\n20%", log.getText());
		log.addLine("done");
		assertEquals("start\n20%\ndone\n", log.getText());
	}

	@Test
	void progressLinesAreKeptWhenNotReplaced() {
		final LogArea log = new LogArea();
		log.append("10%\r", false);
		log.append("20%\r", false);
		log.append("x");
		assertEquals("10%\n20%\nx", log.getText());
	}
}

/*
 * Checks how the console formatter ends progress lines and the line the file formatter writes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

/** Console and file lines of the tree analyser. */
class ConsoleFormatterTest {

	/**
	 * Sets the parameters so the formatter can fill the message's {0} placeholders.
	 */
	static LogRecord record(Level level, String message, Object... params) {
		LogRecord r = new LogRecord(level, message);
		r.setParameters(params);
		return r;
	}

	@Test
	void progressLinesOverwriteEachOther() {
		// The second argument is the ending written after FINEST messages; "\r" returns the cursor
		// so the next progress line overwrites this one.
		ConsoleFormatter f = new ConsoleFormatter(null, "\r");
		assertEquals("50 of 100\r", f.format(record(Level.FINEST, "{0} of {1}", 50, 100)));
		assertEquals("\ndone\n", f.format(record(Level.INFO, "done")), "a new line ends the progress line");
		// Warnings carry their level name in front; info lines do not.
		assertEquals("WARNING: bad x\n", f.format(record(Level.WARNING, "bad {0}", "x")));
		assertTrue(new FileFormatter(null).format(record(Level.INFO, "a {0}", 1)).endsWith(" INFO a 1" + System.lineSeparator()));
	}
}

/*
 * Covers the logging helpers: formatting elapsed time, the text forms of an exception and its
 * stack frames, and initialising file output so that both the root logger and the application
 * logger write into the given file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogTest {

	@Test
	void formatElapsedPicksTheUnitByLength() {
		assertEquals("0 ms", Log.formatElapsed(0));
		assertEquals("850 ms", Log.formatElapsed(850));
		// The unit switches with size: below a second it is milliseconds, under a minute seconds
		// with three decimals, under an hour m:ss.mmm, and after that h:mm:ss, so 3,723,000 ms
		// gives 1:02:03.
		assertEquals("12.345 s", Log.formatElapsed(12_345));
		assertEquals("3:04.567", Log.formatElapsed(184_567));
		assertEquals("1:02:03", Log.formatElapsed(3_723_000));
		// A negative value keeps its sign in front of the unit chosen for its size.
		assertEquals("-1.500 s", Log.formatElapsed(-1_500));
	}

	@Test
	void stackTraceFormsHoldTheExceptionAndItsFrames() {
		final Exception e = new IllegalStateException("broken", new RuntimeException("cause"));
		final String trace = Log.stackTrace(e);
		assertTrue(trace.startsWith("java.lang.IllegalStateException: broken"));
		assertTrue(trace.contains("Caused by: java.lang.RuntimeException: cause"));
		assertTrue(trace.contains("LogTest"));
		assertEquals(trace, Log.describe(e));
		assertEquals(trace, Log.formatException(e));
		// The context text goes on its own line ahead of the trace.
		assertEquals("while saving\n" + trace, Log.describe(e, "while saving"));
	}

	@Test
	void formatStackTracePrintsTheChosenFrames() {
		final StackTraceElement[] frames = {
				new StackTraceElement("A", "a", "A.java", 1),
				new StackTraceElement("B", "b", "B.java", 2),
				new StackTraceElement("C", "c", "C.java", 3) };
		// Frames run from the start index up to the exclusive end index, which is cut off at the
		// array length. Each frame is prefixed by a tab and "at", and the frames are joined by
		// newlines with no trailing one.
		assertEquals("\tat B.b(B.java:2)\n\tat C.c(C.java:3)", Log.formatStackTrace(frames, 1, 5));
		assertEquals("\tat A.a(A.java:1)", Log.formatStackTrace(frames, 0, 1));
	}

	@Test
	void initWritesTheLogIntoTheFile(@TempDir final Path dir) throws Exception {
		final Path file = dir.resolve("logs").resolve("test.log");
		// The test never creates the logs folder, so the log setup has to make it for the file
		// read below to succeed.
		Log.init(file);
		Log.logger.info("first line");
		AppLog.log.error("second line");
		final String text = Files.readString(file);
		assertTrue(text.contains("first line"), text);
		assertTrue(text.contains("second line"), text);
	}
}

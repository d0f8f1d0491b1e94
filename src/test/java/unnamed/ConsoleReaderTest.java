/*
 * Tests ConsoleReader's line reading, yes/no prompt and process runner, feeding prepared bytes
 * instead of the real console. The process test runs a shell, so it only runs on Linux and macOS.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.junit.jupiter.api.condition.OS;
import org.junit.jupiter.api.io.TempDir;

class ConsoleReaderTest {

	private static InputStream input(final String text) {
		// Uses the platform charset; all test input here is ASCII.
		return new ByteArrayInputStream(text.getBytes());
	}

	@Test
	void readsLineByLine() throws Exception {
		// Both "\r\n" and "\n" end a line and neither appears in the result; at the end of input
		// readLine gives null.
		final InputStream in = input("first\r\nsecond\n");
		assertEquals("first", ConsoleReader.readLine(in));
		assertEquals("second", ConsoleReader.readLine(in));
		assertNull(ConsoleReader.readLine(in));
	}

	@Test
	void confirmAsksUntilAnswered() throws Exception {
		final ByteArrayOutputStream shown = new ByteArrayOutputStream();
		final PrintStream out = new PrintStream(shown);
		// "maybe" is no answer, so the prompt is shown again and the following "n" gives false;
		// the next check finds the prompt twice in the output.
		assertFalse(ConsoleReader.confirm("Go on?", true, out, input("maybe\nn\n")));
		assertTrue(shown.toString().indexOf("Go on?") != shown.toString().lastIndexOf("Go on?"));
		// An empty line takes the default answer, true here.
		assertTrue(ConsoleReader.confirm("Go on?", true, out, input("\n")));
		// Input that ends with no line at all gives false here, where the default is false too.
		assertFalse(ConsoleReader.confirm("Go on?", false, out, input("")));
		assertTrue(ConsoleReader.confirm("Go on?", false, out, input("Yes\n")));
	}

	@Test
	@EnabledOnOs({ OS.LINUX, OS.MAC })
	void runCollectsOutputAndExitCode(@TempDir final Path dir) {
		final StringWriter output = new StringWriter();
		// The command prints its working directory, writes to standard error and exits with 3. run
		// returns that exit code, and the writer receives both output streams.
		assertEquals(3, ConsoleReader.run(output, dir.toFile(), "sh", "-c", "pwd; echo err >&2; exit 3"));
		assertTrue(output.toString().contains(dir.toFile().getName()));
		assertTrue(output.toString().contains("err"));
		// A program that cannot be started yields -1.
		assertEquals(-1, ConsoleReader.run(new StringWriter(), dir.toFile(), "/no/such/program"));
	}
}

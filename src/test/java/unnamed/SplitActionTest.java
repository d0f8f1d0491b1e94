/*
 * Checks that SplitAction writes each trace element to a file chosen by its kind value, in a form
 * TraceReader reads back, and keeps distinct values apart when their file names would clash.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SplitActionTest {

	@TempDir
	Path dir;

	/**
	 * Builds an element with a kind column, which picks the file, and a value column, which the
	 * assertions follow.
	 */
	private static Attributes2 element(final String kind, final String value) {
		final Attributes2 e = new Attributes2();
		e.put("kind", kind);
		e.put("value", value);
		return e;
	}

	@Test
	void writesOneTraceFilePerValueOfTheFirstColumn() throws Exception {
		SplitAction.split(List.of(element("a/b", "1"), element("c", "2"), element("a/b", "3")), dir.toFile());
		// The slash in "a/b" becomes an underscore in the file name; both "a/b" elements land here
		// in input order, so the second holds "3".
		try (InputStream in = Files.newInputStream(dir.resolve("a_b.txt"))) {
			final List<Attributes2> first = new TraceReader(in).readAll();
			assertEquals(2, first.size());
			assertEquals("3", first.get(1).get("value"));
		}
		try (InputStream in = Files.newInputStream(dir.resolve("c.txt"))) {
			assertEquals("2", new TraceReader(in).readAll().get(0).get("value"));
		}
	}

	@Test
	void valuesThatShareAFileNameGoToFilesOfTheirOwn() throws Exception {
		// "a/b" and "a b" both turn into a_b, so the value met second gets the suffix _2 instead
		// of sharing the first file.
		SplitAction.split(List.of(element("a/b", "1"), element("a b", "2")), dir.toFile());
		try (InputStream in = Files.newInputStream(dir.resolve("a_b.txt"))) {
			assertEquals("1", new TraceReader(in).readAll().get(0).get("value"));
		}
		try (InputStream in = Files.newInputStream(dir.resolve("a_b_2.txt"))) {
			assertEquals("2", new TraceReader(in).readAll().get(0).get("value"));
		}
	}
}

/*
 * Checks that TraceReader takes column names from a tab-separated header line and reads each later
 * line into an element keyed by those names.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class TraceReaderTest {

	private static TraceReader reader(final String text) {
		return new TraceReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void readsElementsByColumnName() throws Exception {
		// The blank line yields no element, and the short row "2" gets an empty string for its
		// missing name column.
		final List<Attributes2> elements = reader("time\tname\n\n1\tstart\n2\n").readAll();
		assertEquals(2, elements.size());
		assertEquals("start", elements.get(0).get("name"));
		assertEquals("2", elements.get(1).get("time"));
		assertEquals("", elements.get(1).get("name"));
	}

	@Test
	void emptyTraceHasNoElements() throws Exception {
		// An empty input has neither elements nor columns; with a header alone the columns are
		// known but there is still no element.
		final TraceReader reader = reader("");
		assertNull(reader.next());
		assertNull(reader.getColumns());
		final TraceReader headerOnly = reader("a\tb\n");
		assertNull(headerOnly.next());
		assertArrayEquals(new String[] { "a", "b" }, headerOnly.getColumns());
	}
}

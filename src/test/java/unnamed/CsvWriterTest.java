/*
 * Checks when CsvWriter quotes a value and how it ends a row.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class CsvWriterTest {

	@Test
	void valuesWithSeparatorsQuotesOrBreaksAreQuoted() throws IOException {
		StringWriter out = new StringWriter();
		try (CsvWriter writer = new CsvWriter(out)) {
			// Values holding a comma, quote or line break are wrapped in quotes with inner quotes
			// doubled; null is written as an empty field and the row ends with "\r\n".
			writer.writeRow("plain", "a,b", "say \"hi\"", "two\nlines", null);
		}
		assertEquals("plain,\"a,b\",\"say \"\"hi\"\"\",\"two\nlines\",\r\n", out.toString());
	}
}

/*
 * Reads CSV text through CsvFile, from a file and from strings. It covers separators, quoting, the
 * header, and the names taken from the first field of each row.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvFileTest {

	@Test
	void readsQuotedFieldsWithCommas(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("records.csv");
		// The text starts with a byte order mark, which must not end up in the first header name.
		// It mixes "\r\n" and "\n" line ends and has a quoted field with doubled quotes and a line
		// break.
		Files.write(file, ("\uFEFFname,note,x\r\n"
				+ "A1,\"one, two\",1.5\r\n"
				+ "B2,\"say \"\"hi\"\"\nnext line\",2\n").getBytes(StandardCharsets.UTF_8));
		CsvFile csv = CsvFile.read(file);
		assertEquals(Arrays.asList("name", "note", "x"), csv.getHeader());
		assertEquals(2, csv.getCount());
		assertArrayEquals(new String[] { "A1", "one, two", "1.5" }, csv.getRows()[0]);
		assertEquals("say \"hi\"\nnext line", csv.valueAt(1, 1));
		// A column beyond the row's end reads as an empty string.
		assertEquals("", csv.valueAt(1, 5));
		assertEquals(Arrays.asList("A1", "B2"), csv.getNames());
		assertEquals(file, csv.getSource());
	}

	@Test
	void semicolonSeparatorAndRowsWithoutName() {
		// A semicolon separates the fields here; the empty last line adds no row, and the row with
		// an empty first field has a null name.
		CsvFile csv = CsvFile.parse(null, "page;title\np1;First\n;orphan\n\n");
		assertEquals(2, csv.getCount());
		assertEquals(Arrays.asList("p1", null), csv.getNames());
		assertEquals("orphan", csv.valueAt(1, 1));
	}

	@Test
	void emptyText() {
		// Empty text gives no rows and an empty header.
		CsvFile csv = CsvFile.parse(null, "");
		assertEquals(0, csv.getCount());
		assertEquals(0, csv.getHeader().size());
	}
}

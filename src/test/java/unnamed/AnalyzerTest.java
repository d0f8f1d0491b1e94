/*
 * Tests reading line records, analysing files into findings by Category, applying list operations
 * keyed by row name, and formatting summary labels. ImportRecord.readAll turns each line that is
 * neither a comment nor blank into one of three things: a record, a null entry, or a record
 * without an operation. One Analyzer collects findings across successive files, so counts per
 * Category keep growing with each analyze call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnalyzerTest {

	@TempDir
	Path dir;

	private Path write(final String name, final String... lines) throws Exception {
		final Path file = dir.resolve(name);
		Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
		return file;
	}

	@Test
	void readsRecordsAndMarksUnreadableLines() throws Exception {
		// The comment and the blank line are skipped, leaving three entries. "ADD;a;1;2" gives
		// ADD, row a and values 1 and 2; "nothing" has no separator and gives null; "foo;b" gives
		// a record with a null operation.
		final Path file = write("r.txt", "# comment", "ADD;a;1;2", "", "nothing", "foo;b");
		final List<ImportRecord> records = ImportRecord.readAll(file);
		assertEquals(3, records.size());
		assertEquals(Operation.ADD, records.get(0).getOperation());
		assertEquals(Arrays.asList("1", "2"), records.get(0).getValues());
		assertNull(records.get(1));
		assertNull(records.get(2).getOperation());
		// A missing file gives an empty list rather than an exception.
		assertTrue(ImportRecord.readAll(dir.resolve("missing.txt")).isEmpty());
	}

	@Test
	void findsErrorsWarningsAndEmptyFilesPerCategory() throws Exception {
		final Analyzer analyzer = new Analyzer();
		final List<Finding> found = analyzer.analyze(write("a.txt", "ADD;a", "broken", "FOO;b", "UPDATE;a"));
		assertEquals(3, found.size());
		final List<Finding> errors = analyzer.getFindings(Category.ERROR);
		assertEquals(1, errors.size());
		assertEquals(2, errors.get(0).getLine());
		assertEquals("a.txt", errors.get(0).getSource());
		final List<Finding> warnings = analyzer.getFindings(Category.WARNING);
		assertEquals(Arrays.asList(3, 4), Arrays.asList(warnings.get(0).getLine(), warnings.get(1).getLine()));
		// A file holding only a comment gives one INFO finding. The missing file then adds a
		// second error to the earlier one.
		analyzer.analyze(write("b.txt", "# only a comment"));
		assertEquals(1, analyzer.getFindings(Category.INFO).size());
		analyzer.analyze(dir.resolve("missing.txt"));
		assertEquals(2, analyzer.getFindings(Category.ERROR).size());
	}

	@Test
	void appliesOperationsByRowName() {
		final ImportRecord a = new ImportRecord(Operation.ADD, "a", List.of("1"));
		final ImportRecord b = new ImportRecord(Operation.ADD, "b", List.of());
		// ADD appends records in order, UPDATE replaces a by name in place and appends the unknown
		// c, and REMOVE drops b by name while ignoring elements that are not records.
		List<Object> rows = Operation.ADD.apply(new ArrayList<>(), List.of(a, b));
		assertEquals(List.of(a, b), rows);
		final ImportRecord a2 = new ImportRecord(Operation.UPDATE, "a", List.of("2"));
		final ImportRecord c = new ImportRecord(Operation.UPDATE, "c", List.of());
		rows = Operation.UPDATE.apply(rows, List.of(a2, c));
		assertEquals(List.of(a2, b, c), rows);
		rows = Operation.REMOVE.apply(rows, List.of(new ImportRecord(Operation.REMOVE, "b", List.of()), "ignored"));
		assertEquals(List.of(a2, c), rows);
	}

	@Test
	void summarisesLinesPerSource() {
		assertEquals(" (3)", SummaryLabel.formatTotal(3));
		// formatSource escapes "<" as "&lt;", prefixes a line break tag and ends with a colon and
		// space.
		assertEquals("<br>a&lt;b: ", SummaryLabel.formatSource("a<b"));
		assertEquals("1, 5", SummaryLabel.formatLines(List.of(1, 5)));
	}
}

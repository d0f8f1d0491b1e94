/*
 * Checks ArrayHelper rows, each describing one source file: scan builds rows from a folder,
 * findDuplicates marks rows that clash by name or position, filter selects marked rows, and the
 * row's progress listener feeds worker progress into its status. Duplicate marks are recomputed on
 * each findDuplicates call, so a later call with no clashes leaves nothing for filter to find.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArrayHelperTest {

	/**
	 * Builds a PTX row with no parent, id -1 and an empty last string, then sets the position that
	 * duplicate detection compares.
	 */
	private static ArrayHelper row(final String name, final String position) {
		final ArrayHelper row = new ArrayHelper(null, new File(name + ".ptx"), FileTypeRules.PTX, name, -1, 0, "");
		row.setPosition(position);
		return row;
	}

	@Test
	void scanListsTheSourceFilesOfAFolder(@TempDir final Path dir) throws Exception {
		Files.createFile(dir.resolve("b.e57"));
		Files.createFile(dir.resolve("a.ptx"));
		Files.createFile(dir.resolve("notes.txt"));
		Files.createDirectories(dir.resolve("sub"));
		Files.createFile(dir.resolve("sub").resolve("c.ptx"));

		// Without subfolders only the top folder is read, so notes.txt and sub/c.ptx are skipped;
		// a comes before b, and ids continue after the counter's 10, giving 11 and 12.
		final List<ArrayHelper> flat = ArrayHelper.scan(dir.toFile(), new ProgressCounter(10), null, null,
				false, false, false, false, false, false);
		assertEquals(2, flat.size());
		assertEquals("a", flat.get(0).getFileName());
		assertEquals(FileTypeRules.PTX, flat.get(0).getFileType());
		assertEquals(11, flat.get(0).getId());
		// The e57 file gets format E57RGBBW, its extension without the dot, and its folder as file
		// path.
		assertEquals(FileTypeRules.E57RGBBW, flat.get(1).getFormat());
		assertEquals(12, flat.get(1).getId());
		assertEquals("e57", flat.get(1).getExtension());
		assertEquals(dir.toString(), flat.get(1).getFilePath());

		// The third flag turns on subfolders, adding sub/c.ptx as a third row whose options record
		// it.
		final List<ArrayHelper> deep = ArrayHelper.scan(dir.toFile(), new ProgressCounter(), null, null,
				false, false, true, false, false, false);
		assertEquals(3, deep.size());
		assertTrue(deep.get(2).getOptions().subfolders());
	}

	@Test
	void duplicatesAreMarkedFilteredAndCleared() {
		final ArrayHelper a = row("a", "1;2");
		final ArrayHelper b = row("b", "1;2");
		final ArrayHelper c = row("a", "");
		final ArrayHelper d = row("d", null);
		final List<ArrayHelper> rows = List.of(a, b, c, d);

		// a and b share position 1;2 and a and c share name a; d has a null position and a unique
		// name, so only d is left out.
		assertEquals(List.of(a, b, c), ArrayHelper.findDuplicates(rows, null));
		// a carries the position clash as its duplicate code, while c's status holds the name
		// clash.
		assertEquals(DuplicateState.DUPLICATEPOSITION.value(), a.getDuplicateCode());
		assertEquals(DuplicateState.DUPLICATENAME.value(), c.getStatus());
		assertEquals(List.of(a, b, c), ArrayHelper.filter(rows, null));
		// Passing a state keeps only rows marked with it; null keeps every marked row.
		assertEquals(List.of(c), ArrayHelper.filter(rows, DuplicateState.DUPLICATENAME));

		// Moving b and giving c its own output name removes both clashes; after the second
		// findDuplicates, filter also finds nothing, so the earlier marks do not linger.
		b.setPosition("3;4");
		c.setOutputName("c");
		assertEquals(List.of(), ArrayHelper.findDuplicates(rows, null));
		assertEquals(List.of(), ArrayHelper.filter(rows, null));
	}

	@Test
	void progressOfTheWorkerGoesIntoTheStatus() {
		final ArrayHelper a = row("a", null);
		// A "progress" event of 42 sets status 42 and text "42 %"; a "state" event through
		// getProgress leaves the status, and the duplicate code stays READY.
		a.getProgressListener().propertyChange(new PropertyChangeEvent(this, "progress", 0, 42));
		a.getProgress().propertyChange(new PropertyChangeEvent(this, "state", 0, 7));
		assertEquals(42, a.getStatus());
		assertEquals("42 %", a.getStatusText());
		assertEquals(DuplicateState.READY.value(), a.getDuplicateCode());
		a.setMessage("step");
		assertEquals("step", a.getDetails());
	}
}

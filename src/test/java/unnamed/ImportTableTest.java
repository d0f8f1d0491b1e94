/*
 * Tests a table of import candidates read from a JSON file. The file path and its flags live in
 * static state that every table shares, and the shown row count is static too. Rows are filtered
 * by project and name, counted per state, and written back by commit so that a reread shows the
 * new states. A sync reloads the file and tells the table model on the Swing event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportTableTest {

	@TempDir
	Path dir;

	/**
	 * Static state must be set before the table is built, and each test sets it again because
	 * earlier tests leave it behind. applyFilter takes effect only after rebuild.
	 */
	private ImportTable load(final Path file) {
		ImportTable.pathState.path = file;
		ImportTable.pathState.loaded = true;
		ImportTable.pathState.allowNew = true;
		final ImportTable table = new ImportTable();
		table.applyFilter("", "", true, true);
		table.rebuild();
		return table;
	}

	@Test
	void filtersCountsAndCommitsCandidates() throws Exception {
		final Path file = dir.resolve("import.json");
		Files.write(file, ("[{\"id\":\"1\",\"name\":\"alpha\",\"projectId\":\"p\"},"
				+ "{\"id\":\"2\",\"name\":\"beta\",\"projectId\":\"p\",\"importedId\":\"2\",\"state\":\"OUTDATED\"},"
				+ "{\"id\":\"3\",\"name\":\"alphabet\",\"projectId\":\"q\",\"state\":\"DELETED\"}]")
				.getBytes(StandardCharsets.UTF_8));
		final ImportTable table = load(file);
		assertEquals(3, ImportTable.getCount());
		// Alpha has no state and no imported id, so it counts as NEW. Beta and alphabet give their
		// states from the file.
		final int[] counts = table.countStates(true);
		assertEquals(1, counts[ItemState.NEW.index()]);
		assertEquals(1, counts[ItemState.OUTDATED.index()]);
		assertEquals(1, counts[ItemState.DELETED.index()]);
		// With false, every count is zero for this file.
		assertArrayEquals(new int[ItemState.values().length], table.countStates(false));

		// The name filter ignores case and matches parts of names: ALPHA matches alpha and
		// alphabet, so 2.
		table.applyFilter("", "ALPHA", false, true);
		table.rebuild();
		assertEquals(2, ImportTable.getCount());
		// Project p removes alphabet, which is in project q, leaving only alpha.
		table.applyFilter("p", "alpha", true, true);
		table.rebuild();
		assertEquals(1, ImportTable.getCount());
		// Turning the filter off shows all three rows without a rebuild.
		table.setFilterEnabled(false);
		assertEquals(3, ImportTable.getCount());
		table.setFilterEnabled(true);

		// After commit and a reread, alpha is up to date and its imported id equals its own id, 1,
		// while beta keeps OUTDATED.
		table.commit();
		final ImportTable reread = load(file);
		assertEquals(3, reread.getShown().size());
		final ImportTable.Row alpha = reread.getShown().get(0);
		assertEquals(ItemState.UP_TO_DATE, alpha.getState());
		assertEquals("1", alpha.getImportedId());
		assertTrue(reread.getShown().stream().anyMatch(r -> r.getState() == ItemState.OUTDATED));
	}

	@Test
	void newCandidatesAreFilteredWhenNotAllowed() throws Exception {
		final Path file = dir.resolve("new.json");
		Files.write(file, "[{\"id\":\"1\",\"name\":\"a\"},{\"id\":\"2\",\"name\":\"b\",\"state\":\"OUTDATED\"}]"
				.getBytes(StandardCharsets.UTF_8));
		final ImportTable table = load(file);
		// With new rows not allowed, a, which has no state, is filtered out and only b remains.
		ImportTable.pathState.allowNew = false;
		table.applyFilter("", "", true, true);
		table.rebuild();
		assertEquals(1, ImportTable.getCount());
		assertEquals("b", table.getShown().get(0).getName());
	}

	@Test
	void syncShowsTheFileOnTheUiThread() throws Exception {
		final Path file = dir.resolve("sync.json");
		Files.write(file, "[{\"id\":\"1\",\"name\":\"a\"}]".getBytes(StandardCharsets.UTF_8));
		// Starting from a file that does not exist, the table is then pointed at a real one, so
		// the sync has something new to show.
		final ImportTable table = load(dir.resolve("none.json"));
		final List<Boolean> onUiThread = new ArrayList<>();
		table.table.getModel().addTableModelListener(e -> onUiThread.add(SwingUtilities.isEventDispatchThread()));
		ImportTable.pathState.path = file;
		assertTrue(table.startSync().get());
		// Exactly one model event, and it came on the event dispatch thread.
		assertEquals(List.of(true), onUiThread);
		assertEquals(1, table.getShown().size());
	}
}

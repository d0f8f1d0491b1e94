/*
 * Checks that the report keeps its entries in insertion order and that put on an existing key
 * replaces the value in place instead of adding an entry.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class LoadOptionsTest {

	@Test
	void collectsEntriesInOrderAndReplacesKeys() {
		LoadOptions report = new LoadOptions();
		report.addMessage("File", "a.csv");
		report.put("Start", "1");
		report.write("Slice", "width 2", false);
		// Replacing "Start" keeps its first position, so the messages read File, Start: 2, Slice
		// and there are still 3 entries.
		report.put("Start", "2");
		assertEquals(List.of("File: a.csv", "Start: 2", "Slice: width 2"), report.getMessages());
		assertEquals(3, report.getEntries().size());
		assertTrue(report.describe().startsWith("File: a.csv" + System.lineSeparator()));
		report.flush();
		report.clear();
		assertTrue(report.getMessages().isEmpty());
	}
}

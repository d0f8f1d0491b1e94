/*
 * Checks the indented text form of the metadata tree, where slash-separated keys become nested
 * entries. Also checks that load copies the source tree instead of sharing it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MetadataTreeTest {

	@Test
	void textListsEntriesIndentedByLevelAndLoadCopies() {
		final MetadataTree tree = new MetadataTree();
		tree.put("scan/device", "X1");
		tree.put("scan/date", "2020-01-02");
		tree.put("owner", null);
		assertEquals("scan\n  device=X1\n  date=2020-01-02\nowner\n", tree.toText());

		final MetadataTree copy = new MetadataTree();
		copy.load(tree);
		// Changing the source after the load leaves the copy at X1.
		tree.put("scan/device", "X2");
		assertEquals("scan\n  device=X1\n  date=2020-01-02\nowner\n", copy.toText());

		// Loading null empties the tree.
		copy.load(null);
		assertEquals("", copy.toText());
	}
}

/*
 * Builds small trees of Document3 sections with create and checks find by name path. It also
 * checks the visibility each new section takes from its parent and the change event sent when
 * items are refreshed. The parent is the eighth argument to create; a null parent makes a root.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Section documents: their tree, found by name path, and shown like their parent. */
class Document3Test {

	@Test
	void findByNamePathCaseLabelAndDepth() {
		Document3 root = Document3.create(null, null, null, "root", "Root", Color.RED, null, false, false);
		Document3 a = Document3.create(null, null, null, "Area", "Zone 1", Color.RED, root, false, false);
		Document3 b = Document3.create(null, null, null, "Block", "B", Color.RED, a, false, false);
		// The path is followed from the root's children down: "Area", then "Block" below it.
		assertSame(b, root.find(new String[] { "Area", "Block" }, false, false, false, false));
		assertNull(root.find(new String[] { "area", "block" }, false, false, false, false));
		// The first flag makes names match without regard to case.
		assertSame(b, root.find(new String[] { "area", "block" }, true, false, false, false));
		// With the third flag the labels are compared instead of the names, so "Zone 1" finds the
		// Area section.
		assertSame(a, root.find(new String[] { "Zone 1" }, false, false, true, false));
		// With the second and fourth flags set, a space-padded name finds a section two levels
		// down, which the plain search below does not.
		assertSame(b, root.find(new String[] { " Block " }, false, true, false, true));
		assertNull(root.find(new String[] { "Block" }, false, false, false, false), "not a child of the root");
		// An empty path gives the root itself.
		assertSame(root, root.find(new String[0], false, false, false, false));
	}

	@Test
	void sectionsGetASourceBelowTheirParentAndItsVisibility() {
		Document3 root = Document3.create(null, null, null, "root", "Root", Color.RED, null, false, false);
		assertTrue(root.getNode().isVisible());
		root.getNode().setVisible(false);
		Document3 hidden = Document3.create(null, null, null, "s", "s", Color.BLUE, root, false, false);
		// A section created under a hidden parent is hidden too, unless the last argument is true.
		assertFalse(hidden.getNode().isVisible());
		assertTrue(Document3.create(null, null, null, "t", "t", Color.BLUE, root, false, true).getNode().isVisible());
		// The source created for the section points back to it.
		assertSame(hidden, hidden.getSource().getDocument());
	}

	@Test
	void refreshOfItemsRecalculatesTheTargetDocument() {
		Document3 doc = Document3.create(null, null, null, "d", "d", Color.RED, null, false, false);
		List<ChangeKind> kinds = new ArrayList<>();
		doc.getNotifier().addListener(event -> kinds.add(event.getKind()));
		// Refreshing two items sends a single event, asking for the shape to be recalculated.
		Document3.refresh(doc, List.of(new EditorItem(ItemType.PREDEFINED), new EditorItem(ItemType.PREDEFINED)), true);
		assertEquals(List.of(ChangeKind.RECALCULATE_SHAPE), kinds);
	}
}

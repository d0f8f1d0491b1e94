/*
 * Checks ResultTreeModel over a ColumnModel. The model exposes the tree's root and children, and
 * shows only the named columns, in the order given, under optional display headers. createRoot
 * re-roots the model on a node with a child filter. TreeTable searches that keep matches and their
 * ancestors are undone by clearing the search.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class ResultTreeModelTest {

	private static DefaultMutableTreeNode node(String name) {
		return new DefaultMutableTreeNode(name);
	}

	/**
	 * Both columns cast the node's user object, so every node in these trees must hold a String.
	 */
	private static ColumnModel model(DefaultMutableTreeNode root) {
		return new ColumnModel(root)
				.addColumn("name", n -> ((DefaultMutableTreeNode) n).getUserObject())
				.addColumn("length", n -> ((String) ((DefaultMutableTreeNode) n).getUserObject()).length());
	}

	@Test
	void columnsAndChildrenComeFromTheColumnModel() {
		DefaultMutableTreeNode root = node("root");
		DefaultMutableTreeNode a = node("alpha");
		DefaultMutableTreeNode b = node("be");
		root.add(a);
		root.add(b);
		// The name list picks and orders columns, so column 0 is length and column 1 is name, and
		// the second list gives their headers.
		ResultTreeModel tm = new ResultTreeModel(model(root), Arrays.asList("length", "name"), List.of("Len", "Name"));
		tm.addTreeModelListener(new TreeListener());

		assertSame(root, tm.getRoot());
		assertEquals(2, tm.getColumnCount());
		assertEquals("Len", tm.getColumnName(0));
		assertEquals(2, tm.getChildCount(root));
		assertSame(b, tm.getChild(root, 1));
		assertEquals(1, tm.getIndexOfChild(root, b));
		// alpha has 5 characters, read through the length column at index 0.
		assertEquals(5, tm.getValueAt(a, 0));
		assertEquals("be", tm.getValueAt(b, 1));
		assertTrue(tm.isLeaf(a));
	}

	@Test
	void createRootSetsRootAndFilter() {
		DefaultMutableTreeNode root = node("root");
		DefaultMutableTreeNode sub = node("sub");
		root.add(sub);
		sub.add(node("keep"));
		sub.add(node("x"));
		// With only an array of names, each column's own name serves as its header.
		ResultTreeModel tm = new ResultTreeModel(model(root), new String[] { "name" });
		assertEquals("name", tm.getColumnName(0));

		// The filter keeps names longer than one character, so keep stays and x goes, and the
		// given node becomes the root.
		DefaultMutableTreeNode shown = tm.createRoot(sub, n -> ((String) n.getUserObject()).length() > 1);
		assertSame(sub, shown);
		assertSame(sub, tm.getRoot());
		assertEquals(1, tm.getChildCount(sub));
		assertEquals("keep", tm.getValueAt(tm.getChild(sub, 0), 0));
	}

	@Test
	void searchShowsMatchingItemsWithTheirParents() throws Exception {
		// the tree table is built and searched on the event thread, where its UI delegate lays it out
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode root = node("root");
			DefaultMutableTreeNode group = node("group");
			DefaultMutableTreeNode other = node("other");
			root.add(group);
			root.add(other);
			group.add(node("target"));
			ResultTreeModel tm = new ResultTreeModel(model(root), new String[] { "name" });
			TreeTable table = new TreeTable(tm, null, 20);

			ItemAttributes attributes = new ItemAttributes();
			attributes.put("conditions", new ConditionGroup(
					new SearchCondition("name", FieldType.TEXT, "targ", OperatorType.STARTS_WITH)));
			// Only target starts with targ: root keeps group as its ancestor and drops other, and
			// group keeps its one child.
			table.searchPerformed(new SearchEvent(attributes));
			assertEquals(1, tm.getChildCount(root));
			assertSame(group, tm.getChild(root, 0));
			assertEquals(1, tm.getChildCount(group));

			// Clearing the search brings back both children of root.
			table.searchCleared(new SearchEvent(null));
			assertEquals(2, tm.getChildCount(root));
		});
	}
}

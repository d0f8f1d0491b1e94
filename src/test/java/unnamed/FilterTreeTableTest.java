/*
 * Checks that FilterTreeTable narrows the rows of its ResultTreeModel by a search condition and by
 * a node filter that apply together, and restores rows as each is removed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FilterTreeTableTest {

	private static Attributes2 element(final String name, final String size) {
		final Attributes2 e = new Attributes2();
		e.put("name", name);
		e.put("size", size);
		return e;
	}

	@Test
	void searchShowsOnlyMatchingElementsUntilCleared() throws Exception {
		// the tree table is built and filtered on the event thread, where its UI delegate lays it out
		SwingUtilities.invokeAndWait(() -> {
			final ElementStore store = new ElementStore();
			store.add(element("alpha", "1"));
			store.add(element("beta", "20"));
			store.add(element("alpine", "3"));
			// The model's root starts with the three stored elements in the order they were added,
			// so beta is second.
			final ResultTreeModel model = new ResultTreeModel(store.getColumnModel(), new String[] { "name", "size" });
			final FilterTreeTable table = new FilterTreeTable(model, 18);
			assertEquals(3, model.getChildCount(model.getRoot()));
			assertEquals("beta", model.getValueAt(model.getChild(model.getRoot(), 1), 0));

			final ItemAttributes attributes = new ItemAttributes();
			// A name search with STARTS_WITH alp keeps alpha and alpine.
			attributes.put("conditions", new ConditionGroup(new SearchCondition("name", FieldType.TEXT, "alp", OperatorType.STARTS_WITH)));
			table.searchPerformed(new SearchEvent(attributes));
			assertEquals(2, model.getChildCount(model.getRoot()));

			// The node filter applies on top of the search, so dropping alpine leaves one row.
			// Nodes other than Attributes2, such as the root, always pass.
			table.setFilter(node -> !(node instanceof Attributes2) || !"alpine".equals(((Attributes2) node).get("name")));
			assertEquals(1, model.getChildCount(model.getRoot()));

			// Clearing the search keeps the filter, giving two rows; setting the filter to null
			// then restores all three.
			table.searchCleared(new SearchEvent(null));
			assertEquals(2, model.getChildCount(model.getRoot()));
			table.setFilter(null);
			assertEquals(3, model.getChildCount(model.getRoot()));
		});
	}
}

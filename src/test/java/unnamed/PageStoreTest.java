/*
 * Checks the page store. load builds one item per page, looks items up by page id, and replaces
 * them all on the next load. The column model shows the items as a flat list with page fields as
 * column values. Registered tree tables and title bars react to notifications and to selections.
 * Owner records each item it is asked to show.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PageStoreTest {

	/** Owner that records the items it was asked to show. */
	static class Owner implements PageEventListener {
		/**
		 * Items passed to showSelection, in call order.
		 */
		final List<Item2> shown = new ArrayList<>();

		@Override
		public void showSelection(Item2 item, boolean setModel) {
			shown.add(item);
		}

		@Override
		public void onEdit(StateEvent event) {
		}
	}

	/**
	 * Builds a page with only its id, name and marked fields set.
	 */
	private static Page2 page(String id, String name, boolean marked) {
		Page2 page = new Page2();
		page.id = id;
		page.name = name;
		page.marked = marked;
		return page;
	}

	/**
	 * Three pages, p1 to p3, with only p2 marked, in a mutable list because load takes an
	 * ArrayList.
	 */
	private static ArrayList<Page2> pages() {
		return new ArrayList<>(Arrays.asList(page("p1", "first", false), page("p2", "second", true),
				page("p3", "third", false)));
	}

	@Test
	void itemsAreFoundByPageIdAndReplacedOnLoad() {
		PageStore store = new PageStore(new Owner());
		ArrayList<Page2> pages = pages();
		store.load(pages);
		// The item holds the very page object that was loaded, not a copy.
		assertSame(pages.get(1), store.getItem("p2").getPage());
		assertNull(store.getItem("p4"));

		// A second load replaces the items, so p2 from the first list is gone.
		store.load(new ArrayList<>(Arrays.asList(page("p4", "fourth", false))));
		assertNull(store.getItem("p2"));
		assertEquals("fourth", store.getItem("p4").getPage().name);
	}

	@Test
	void columnModelListsItemsInOrderWithPageFieldsAsColumns() {
		PageStore store = new PageStore(new Owner());
		ArrayList<Page2> pages = pages();
		store.load(pages);
		ColumnModel model = store.getModel();
		// The root's children are the items, in page order.
		List<?> items = model.getChildren(model.getRoot());
		assertEquals(3, items.size());
		assertSame(store.getItem("p1"), items.get(0));
		assertSame(store.getItem("p3"), items.get(2));
		// Items have no children, so the tree is one level deep.
		assertEquals(0, model.getChildren(items.get(0)).size());
		// Column names are page field names; values come from the item's page, with marked given
		// as a Boolean.
		assertEquals("second", model.getValue(items.get(1), "name"));
		assertEquals("p2", model.getValue(items.get(1), "id"));
		assertEquals(Boolean.TRUE, model.getValue(items.get(1), "marked"));
		assertEquals(Boolean.FALSE, model.getValue(items.get(0), "marked"));
		// The root has no page, so its column values are null.
		assertNull(model.getValue(model.getRoot(), "name"));
	}

	@Test
	void registeredTreeTableSelectsTheRowOfTheNotifiedItem() throws Exception {
		// the tree table is built and used on the event thread, where its UI delegate lays it out
		SwingUtilities.invokeAndWait(() -> {
			Owner owner = new Owner();
			PageStore store = new PageStore(owner);
			store.load(pages());
			ResultTreeModel treeModel = new ResultTreeModel(store.getModel(), Arrays.asList("name", "id", "marked"),
					Arrays.asList("Name", "Id", "Marked"));
			TreeTable table = new TreeTable(treeModel, null, 20);
			// Registering the table adds one listener to the store.
			store.register(table);
			assertEquals(1, store.getListeners().length);

			Item2 item = store.getItem("p3");
			Notification notification = new Notification(item, null);
			// Each registered listener gets the notification for p3, which makes the table select
			// that item's row.
			for (Listener listener : store.getListeners()) {
				listener.onNotification(notification);
			}
			assertSame(item, table.getSelectedItem());
			// Column 0 of the selected row is the name column, so it shows "third".
			assertEquals("third", table.getValueAt(table.getSelectedRow(), 0));
		});
	}

	@Test
	void itemPickedInTheTreeIsToldToTheTitleBars() throws Exception {
		// the tree table is built and used on the event thread, where its UI delegate lays it out
		SwingUtilities.invokeAndWait(() -> {
			PageStore store = new PageStore(new Owner());
			store.load(pages());
			TreeTable table = new TreeTable(new Owner(), new ResultTreeModel(store.getModel(), Arrays.asList("name"),
					Arrays.asList("Name")), null, 20);
			store.register(table);
			TitleBar title = new TitleBar(null, null);
			store.register(title);

			// Selecting row 1 picks p2, and the title bar then shows its text as the tooltip.
			table.getSelectionModel().setSelectionInterval(1, 1);
			assertEquals(store.getItem("p2").toString(), title.getTitleToolTip());
		});
	}
}

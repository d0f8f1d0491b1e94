package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * The pages of a page viewer as items of a tree table: one {@link Item2} per {@link Page2}
 * under a root, found by the page's {@link Page2#id}. The views that show the pages (the tree
 * table, the title bars) are registered as {@link Listener}s and told which item was shown.
 */
public class PageStore {

	/** Root of the item tree; its children are the items. */
	private final Object root = new Object() {
		@Override
		public String toString() {
			return "pages";
		}
	};

	private final PageEventListener owner;
	private final Map<String, Item2> items = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();

	public PageStore(PageEventListener owner) {
		this.owner = owner;
	}

	/** Makes one item per page, in the order of the list, in place of the former ones. */
	public void load(List<Page2> pages) {
		items.clear();
		for (Page2 page : pages) {
			items.put(page.id, new Item2(page));
		}
	}

	/** The item of the page with the given {@link Page2#id}, null if none. */
	public Item2 getItem(String key) {
		return items.get(key);
	}

	/**
	 * The column view of the items: the root holds the items, and each public field of
	 * {@link Page2} is a column under its own name.
	 */
	public ColumnModel getModel() {
		ColumnModel model = new ColumnModel(root,
				node -> node == root ? new ArrayList<>(items.values()) : new ArrayList<>());
		for (Field field : Page2.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			model.addColumn(field.getName(), node -> valueOf(node, field));
		}
		return model;
	}

	private static Object valueOf(Object node, Field field) {
		if (!(node instanceof Item2))
			return null;
		try {
			return field.get(((Item2) node).getPage());
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	private void addListener(Listener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/** The registered listeners, in the order of registration. */
	public Listener[] getListeners() {
		return listeners.toArray(new Listener[0]);
	}

	/** Registers a view dockable: it follows the shown page. */
	public void register(TitleBar titleBar) {
		addListener(titleBar);
	}

	/**
	 * Registers the page tree table: the row of a notified item gets selected, and an item picked in
	 * the table is told to the registered views, as a page shown by key is.
	 */
	public void register(TreeTable table) {
		addListener(notification -> select(table, notification.getItem()));
		table.getSelectionModel().addListSelectionListener(e -> {
			Object item = table.getSelectedItem();
			if (!e.getValueIsAdjusting() && item instanceof Item2)
				notifyShown((Item2) item);
		});
	}

	/** Tells the registered views that the item is shown. */
	public void notifyShown(Item2 item) {
		Notification notification = new Notification(item, null);
		for (Listener listener : getListeners())
			listener.onNotification(notification);
	}

	private void select(TreeTable table, Item2 item) {
		if (item == null)
			return;
		Object tableRoot = table.getTreeTableModel().getRoot();
		int row = table.getRowForPath(new TreePath(new Object[] { tableRoot, item }));
		if (row >= 0 && table.getSelectedRow() != row) {
			table.getSelectionModel().setSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
		table.repaint();
	}
}

package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Tree table of result items over a {@link ResultTreeModel}.
 */
public class TreeTable extends JXTreeTable implements SearchListener {

	private static final long serialVersionUID = 1L;

	/** Item fields searched by default (see {@link SearchBar}). */
	public static final String[] defaultKey = { "name" };

	private PageEventListener owner;
	private TreeTableConfig config;
	private Attributes2 settings;

	/** A tree table drawing its tree column with {@code renderer}. */
	public TreeTable(ResultTreeModel model, TreeCellRenderer renderer, int rowHeight) {
		super(model);
		init(rowHeight);
		if (renderer != null) setTreeCellRenderer(renderer);
	}

	/** The page tree table of a page view ({@link Workspace}): a chosen page item is shown by the owner. */
	public TreeTable(PageEventListener owner, ResultTreeModel model, TreeTableConfig config, int rowHeight) {
		super(model);
		this.owner = owner;
		this.config = config;
		init(rowHeight);
		getSelectionModel().addListSelectionListener(e -> {
			if (e.getValueIsAdjusting()) return;
			Object item = getSelectedItem();
			if (item instanceof Item2) owner.showSelection((Item2) item, false);
		});
	}

	private void init(int rowHeight) {
		setRowHeight(rowHeight);
		setRootVisible(false);
		setShowsRootHandles(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public PageEventListener getOwner() {
		return owner;
	}

	public TreeTableConfig getConfig() {
		return config;
	}

	/** Shows the tree below {@code root} (set on the current {@link ResultTreeModel}) expanded one level. */
	public void setRoot(Object root) {
		TreeTableModel model = getTreeTableModel();
		if (model instanceof ResultTreeModel && model.getRoot() != root) {
			((ResultTreeModel) model).createRoot(root, null);
		}
		if (root != null) expandPath(new TreePath(root));
	}

	/** The item of the selected row, or null. */
	@SuppressWarnings("unchecked")
	public <T> T getSelectedItem() {
		int row = getSelectedRow();
		if (row < 0) return null;
		TreePath path = getPathForRow(row);
		return path == null ? null : (T) path.getLastPathComponent();
	}

	/** Display settings: an entry keyed by a column key with a number sets that column's preferred width. */
	public void setSettings(Attributes2 settings) {
		this.settings = settings;
		if (settings == null) return;
		TreeTableModel model = getTreeTableModel();
		if (!(model instanceof ResultTreeModel)) return;
		ResultTreeModel resultModel = (ResultTreeModel) model;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			Object width = settings.get(resultModel.getColumnKey(column.getModelIndex()));
			if (width instanceof Number) column.setPreferredWidth(((Number) width).intValue());
		}
	}

	public Attributes2 getSettings() {
		return settings;
	}

	/** Shows only the items matching the conditions of the search, with the items above them. */
	@Override
	public void searchPerformed(SearchEvent event) {
		ConditionGroup conditions = event.getConditions();
		TreeTableModel model = getTreeTableModel();
		if (!(model instanceof ResultTreeModel)) return;
		ResultTreeModel resultModel = (ResultTreeModel) model;
		if (conditions == null) {
			resultModel.setFilter(null);
			return;
		}
		resultModel.setFilter(node -> matches(resultModel, conditions, node));
		expandAll();
	}

	private static boolean matches(ResultTreeModel model, ConditionGroup conditions, Object node) {
		if (conditions.matches(key -> model.getValue(node, key))) return true;
		for (Object child : model.getAllChildren(node)) {
			if (matches(model, conditions, child)) return true;
		}
		return false;
	}

	/** Shows all items again. */
	@Override
	public void searchCleared(SearchEvent event) {
		TreeTableModel model = getTreeTableModel();
		if (model instanceof ResultTreeModel) ((ResultTreeModel) model).setFilter(null);
	}
}

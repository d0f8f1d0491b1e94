package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * Tree table model over a {@link ColumnModel}: the shown columns are column keys of the column model,
 * each with a title; children may be narrowed by a filter given with {@link #createRoot}.
 */
public class ResultTreeModel extends AbstractTreeTableModel {

	private final ColumnModel columnModel;
	private final List<String> columns;
	private final List<String> titles;
	private Predicate<Object> filter;

	/** Columns titled by their keys. */
	public ResultTreeModel(ColumnModel columnModel, String[] columns) {
		this(columnModel, Arrays.asList(columns), Arrays.asList(columns));
	}

	public ResultTreeModel(ColumnModel columnModel, List<String> columns, List<String> titles) {
		super(columnModel == null ? null : columnModel.getRoot());
		this.columnModel = columnModel;
		this.columns = new ArrayList<>(columns);
		this.titles = new ArrayList<>(titles);
	}

	public ColumnModel getColumnModel() {
		return columnModel;
	}

	/**
	 * Makes {@code node} the root of this model, showing only the children accepted by {@code filter}
	 * (all when null), and returns it.
	 */
	@SuppressWarnings("unchecked")
	public <N> N createRoot(N node, Predicate<? super N> filter) {
		this.filter = filter == null ? null : item -> filter.test((N) item);
		this.root = node;
		modelSupport.fireNewRoot();
		return node;
	}

	/** Shows only the children accepted by {@code filter} (all when null) and tells the listeners. */
	public void setFilter(Predicate<Object> filter) {
		this.filter = filter;
		modelSupport.fireNewRoot();
	}

	/** Value of the item in the column of the given key, or null. */
	public Object getValue(Object node, String key) {
		return columnModel.getValue(node, key);
	}

	/** All children of the item, whatever the filter. */
	public List<?> getAllChildren(Object parent) {
		return columnModel.getChildren(parent);
	}

	private List<?> childrenOf(Object parent) {
		List<?> all = columnModel.getChildren(parent);
		if (filter == null) return all;
		List<Object> shown = new ArrayList<>();
		for (Object child : all) {
			if (filter.test(child)) shown.add(child);
		}
		return shown;
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int column) {
		return column < titles.size() ? titles.get(column) : columns.get(column);
	}

	public String getColumnKey(int column) {
		return columns.get(column);
	}

	@Override
	public Object getValueAt(Object node, int column) {
		return columnModel.getValue(node, columns.get(column));
	}

	@Override
	public Object getChild(Object parent, int index) {
		return childrenOf(parent).get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return childrenOf(parent).size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return parent == null || child == null ? -1 : childrenOf(parent).indexOf(child);
	}

	@Override
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	/** Tells the listeners that everything below {@code node} may have changed. */
	public void reload(Object node) {
		modelSupport.fireTreeStructureChanged(pathTo(node));
	}

	private TreePath pathTo(Object node) {
		if (node == null || root == null) return new TreePath(root);
		List<Object> path = new ArrayList<>();
		if (findPath(root, node, path)) return new TreePath(path.toArray());
		return new TreePath(root);
	}

	private boolean findPath(Object current, Object target, List<Object> path) {
		path.add(current);
		if (current == target) return true;
		for (Object child : childrenOf(current)) {
			if (findPath(child, target, path)) return true;
		}
		path.remove(path.size() - 1);
		return false;
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Column view of a tree of items: the root item, how to reach an item's children, and for each column
 * key how to read an item's value. {@link ResultTreeModel} shows it as a tree table.
 * <p>
 * Items that are {@link javax.swing.tree.TreeNode}s give their children themselves; others need a
 * children function.
 */
public class ColumnModel {

	private Object root;
	private final Function<Object, List<?>> children;
	private final Map<String, Function<Object, ?>> columns = new LinkedHashMap<>();

	/** A model over {@link javax.swing.tree.TreeNode} items. */
	public ColumnModel(Object root) {
		this(root, ColumnModel::treeNodeChildren);
	}

	public ColumnModel(Object root, Function<Object, List<?>> children) {
		this.root = root;
		this.children = children;
	}

	private static List<?> treeNodeChildren(Object node) {
		if (!(node instanceof javax.swing.tree.TreeNode)) return Collections.emptyList();
		List<Object> list = new ArrayList<>();
		Enumeration<? extends javax.swing.tree.TreeNode> e = ((javax.swing.tree.TreeNode) node).children();
		while (e.hasMoreElements()) list.add(e.nextElement());
		return list;
	}

	/** Adds (or replaces) a column read by {@code getter}; returns this model. */
	public ColumnModel addColumn(String key, Function<Object, ?> getter) {
		columns.put(key, getter);
		return this;
	}

	public boolean hasColumn(String key) {
		return columns.containsKey(key);
	}

	public Object getRoot() {
		return root;
	}

	public void setRoot(Object root) {
		this.root = root;
	}

	public List<?> getChildren(Object node) {
		if (node == null) return Collections.emptyList();
		List<?> list = children.apply(node);
		return list == null ? Collections.emptyList() : list;
	}

	/** The item's value in the given column; null for an unknown column. */
	public Object getValue(Object node, String key) {
		Function<Object, ?> getter = columns.get(key);
		return getter == null || node == null ? null : getter.apply(node);
	}
}

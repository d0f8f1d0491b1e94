package unnamed;

import java.util.function.Predicate;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * A tree table over a {@link ResultTreeModel} that follows the searches of a {@link SearchBar}: while a
 * search is set, only the rows that meet its conditions, and the rows above them, are shown. A filter set
 * by the application applies as well. Column widths can be taken from a name-to-width set.
 */
public class FilterTreeTable extends JXTreeTable implements SearchListener {

	private static final long serialVersionUID = 1L;

	private final ResultTreeModel resultModel;
	private final Object root;
	private Predicate<Object> filter;
	private ConditionGroup conditions;

	public FilterTreeTable(final ResultTreeModel model, final int rowHeight) {
		super(model);
		this.resultModel = model;
		this.root = model.getRoot();
		if (rowHeight > 0) {
			setRowHeight(rowHeight);
		}
		setRootVisible(false);
		setShowsRootHandles(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public ResultTreeModel getResultModel() {
		return resultModel;
	}

	/** Sets the filter of the application ({@code null}: all rows). */
	public void setFilter(final Predicate<Object> filter) {
		this.filter = filter;
		refilter();
	}

	public Predicate<Object> getFilter() {
		return filter;
	}

	@Override
	public void searchPerformed(final SearchEvent event) {
		this.conditions = event == null ? null : event.getConditions();
		refilter();
	}

	@Override
	public void searchCleared(final SearchEvent event) {
		this.conditions = null;
		refilter();
	}

	/** Whether a row is shown: it passes the filter and meets the search (or a row below it does). */
	public boolean isShown(final Object node) {
		if (filter != null && !filter.test(node)) {
			return false;
		}
		return conditions == null || meetsSearch(node);
	}

	private boolean meetsSearch(final Object node) {
		final ColumnModel columns = resultModel.getColumnModel();
		if (conditions.matches(key -> columns.getValue(node, key))) {
			return true;
		}
		for (final Object child : columns.getChildren(node)) {
			if (meetsSearch(child)) {
				return true;
			}
		}
		return false;
	}

	private void refilter() {
		if (root == null) {
			return;
		}
		resultModel.createRoot(root, filter == null && conditions == null ? null : this::isShown);
		if (conditions != null) {
			expandAll();
		}
	}

	/** Sets the preferred width of each column named in {@code widths} (name -> number). */
	public void applyWidths(final Attributes2 widths) {
		if (widths == null) {
			return;
		}
		final TreeTableModel model = getTreeTableModel();
		if (!(model instanceof ResultTreeModel)) {
			return;
		}
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			final TableColumn column = getColumnModel().getColumn(i);
			final Object width = widths.get(((ResultTreeModel) model).getColumnKey(column.getModelIndex()));
			if (width instanceof Number) {
				column.setPreferredWidth(((Number) width).intValue());
			}
		}
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The elements of one tab of the time-line window ({@link MainFrame2}): records of named values
 * (column key -> value), read from a trace. Its column model gives, for any column key, the value of
 * that key in an element; the table showing the store is told when the elements change.
 */
public class ElementStore {

	private final List<Attributes2> elements = new ArrayList<>();
	private final ColumnModel columnModel;
	private FilterTreeTable table;

	public ElementStore() {
		this.columnModel = new ColumnModel(this, node -> node == this ? getElements() : Collections.emptyList()) {
			@Override
			public Object getValue(final Object node, final String key) {
				return node instanceof Attributes2 ? ((Attributes2) node).get(key) : null;
			}
		};
	}

	public ColumnModel getColumnModel() {
		return columnModel;
	}

	public synchronized List<Attributes2> getElements() {
		return Collections.unmodifiableList(new ArrayList<>(elements));
	}

	public synchronized int size() {
		return elements.size();
	}

	/** Adds an element at the end. */
	public void add(final Attributes2 element) {
		synchronized (this) {
			elements.add(element);
		}
		refresh();
	}

	/** Replaces all elements. */
	public void setElements(final List<Attributes2> list) {
		synchronized (this) {
			elements.clear();
			elements.addAll(list);
		}
		refresh();
	}

	public void clear() {
		synchronized (this) {
			elements.clear();
		}
		refresh();
	}

	/** The table that shows the store ({@code null}: none). */
	public void setTable(final FilterTreeTable table) {
		this.table = table;
	}

	public FilterTreeTable getTable() {
		return table;
	}

	private void refresh() {
		final FilterTreeTable shown = table;
		if (shown != null) {
			javax.swing.SwingUtilities.invokeLater(() -> shown.getResultModel().reload(this));
		}
	}
}

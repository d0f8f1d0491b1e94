package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The table of key/value pairs of a {@link ClipSource} in which the {@link TableSelectionDialog}
 * picks one: the key is shown as item name, the value as name; the active column marks the row
 * picked, and a click on it picks that row. The key, when it is an {@link EditorItem}, gives the
 * data-system flag and the comment.
 */
public class SelectableTable {

	private final List<Pair<?, ?>> rows = new ArrayList<>();
	private final PairModel model = new PairModel();
	private final JTable table = new JTable(model);
	private int selected = -1;

	private final class PairModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return ClipColumn.values().length;
		}

		@Override
		public String getColumnName(final int column) {
			return ClipColumn.values()[column].name();
		}

		@Override
		public Class<?> getColumnClass(final int column) {
			final ClipColumn c = ClipColumn.values()[column];
			return c == ClipColumn.ACTIVE || c == ClipColumn.IN_DATA_SYS ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(final int row, final int column) {
			return column == ClipColumn.ACTIVE.index();
		}

		@Override
		public Object getValueAt(final int row, final int column) {
			final Pair<?, ?> pair = rows.get(row);
			final Object key = pair.getKey();
			switch (ClipColumn.values()[column]) {
			case ACTIVE:
				return row == selected;
			case IN_DATA_SYS:
				return key instanceof EditorItem && ((EditorItem) key).isInDataSystem();
			case ITEM_NAME:
				return String.valueOf(key);
			case NAME:
				return String.valueOf(pair.getValue());
			default:
				return key instanceof EditorItem ? ((EditorItem) key).getComment() : "";
			}
		}

		@Override
		public void setValueAt(final Object value, final int row, final int column) {
			if (column == ClipColumn.ACTIVE.index() && Boolean.TRUE.equals(value)) {
				selectRow(row);
			}
		}
	}

	public SelectableTable() {
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JTable getTable() {
		return table;
	}

	public void addRow(final Pair<?, ?> pair) {
		rows.add(pair);
		model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/** Picks the row of the given model index ({@code -1}: none). */
	public void selectRow(final int row) {
		selected = row >= 0 && row < rows.size() ? row : -1;
		if (selected >= 0) {
			final int view = table.convertRowIndexToView(selected);
			table.getSelectionModel().setSelectionInterval(view, view);
		} else {
			table.clearSelection();
		}
		model.fireTableDataChanged();
	}

	/** The pair picked: the selected row of the table, else the row marked active; {@code null} for none. */
	public Pair<?, ?> getSelected() {
		final int view = table.getSelectedRow();
		if (view >= 0) {
			return rows.get(table.convertRowIndexToModel(view));
		}
		return selected >= 0 ? rows.get(selected) : null;
	}

	/** Shows the rows again. */
	public void reload() {
		model.fireTableDataChanged();
	}

	/**
	 * Lets the user pick a key/value pair of a clip source in a {@link TableSelectionDialog}.
	 *
	 * @return whether the user confirmed (the source then has the pair picked as its selection)
	 */
	public static boolean choose(final ClipSource source, final java.awt.Window owner) {
		final TableSelectionDialog dialog = new TableSelectionDialog(source, owner);
		dialog.setVisible(true);
		return dialog.isConfirmed();
	}
}

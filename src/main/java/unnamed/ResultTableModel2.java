package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Table of scanned files: a {@link JTable} over a {@link FileTableModel} whose rows are {@link ArrayHelper}s.
 * Columns can be hidden from the view and shown again; model indices stay those of {@link #columnOrder}.
 */
public class ResultTableModel2 {

	/** Model column -> column kind. */
	public static ColumnIndex2[] columnOrder = ColumnIndex2.values();

	private final FileTableModel model;
	private final JTable table;
	private final Map<Integer, TableColumn> hiddenColumns = new HashMap<>();

	public ResultTableModel2() {
		model = new FileTableModel(this);
		table = new JTable(model);
		table.setAutoCreateColumnsFromModel(false);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setFillsViewportHeight(true);
	}

	public JTable getTable() {
		return table;
	}

	public FileTableModel getModel() {
		return model;
	}

	/** Removes the column of the given model index from the view. */
	public void hideColumn(int modelIndex) {
		TableColumn column = findColumn(modelIndex);
		if (column != null) {
			table.removeColumn(column);
			hiddenColumns.put(modelIndex, column);
		}
	}

	/** Shows the (hidden) column with the given title again. */
	public void addColumn(String title) {
		for (int i = 0; i < columnOrder.length; i++) {
			if (columnOrder[i].getTitle().equals(title)) {
				TableColumn column = hiddenColumns.remove(i);
				if (column != null) table.addColumn(column);
				return;
			}
		}
	}

	private TableColumn findColumn(int modelIndex) {
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			if (column.getModelIndex() == modelIndex) return column;
		}
		return null;
	}

	public int addRow(ArrayHelper row) {
		return model.addRow(row);
	}

	public ArrayHelper getRow(int row) {
		return model.getRow(row);
	}

	public void removeRow(int row) {
		model.removeRow(row);
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public void clear() {
		model.getRows().clear();
		model.refresh();
	}

	public void refresh() {
		model.refresh();
	}

	/** Number of rows of the given file type. */
	public int countOf(FileTypeRules type) {
		int count = 0;
		for (ArrayHelper row : model.getRows()) {
			if (row.getFileType() == type) count++;
		}
		return count;
	}

	/** First row other than {@code exclude} whose value in the given model column equals {@code value}, or null. */
	public ArrayHelper findDuplicate(Object value, int modelIndex, ArrayHelper exclude) {
		for (int row = 0; row < model.getRowCount(); row++) {
			ArrayHelper candidate = model.getRow(row);
			if (candidate == exclude) continue;
			if (Objects.equals(value, model.getValueAt(row, modelIndex))) return candidate;
		}
		return null;
	}
}

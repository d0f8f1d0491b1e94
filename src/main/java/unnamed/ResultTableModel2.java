package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Table of scanned files: a {@link JTable} over a {@link FileTableModel} whose rows are {@link ArrayHelper}s.
 * Columns can be hidden (narrowed to nothing, as {@link FileMatchWindow#hideColumn} does) and shown again, so
 * view indices stay the model indices of {@link #columnOrder}. A table whose program adds its columns
 * ({@link #addColumn}) shows only those; otherwise it starts with every column.
 */
public class ResultTableModel2 {

	/** Model column -> column kind. */
	public static ColumnIndex2[] columnOrder = ColumnIndex2.values();

	private final FileTableModel model;
	private final JTable table;
	private final Map<Integer, Integer> hiddenColumns = new HashMap<>();
	private boolean columnsAdded;

	public ResultTableModel2() {
		model = new FileTableModel(this);
		table = new JTable(model);
		table.setAutoCreateColumnsFromModel(false);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setFillsViewportHeight(true);
		// cells are drawn by the renderer of their column's type, not by the class of row 0's value
		for (ColumnIndex2 column : columnOrder) {
			table.getColumnModel().getColumn(column.index()).setCellRenderer(table.getDefaultRenderer(column.getType()));
		}
	}

	public JTable getTable() {
		return table;
	}

	public FileTableModel getModel() {
		return model;
	}

	/** Hides the column of the given model index: it keeps its place in the view, with no width. */
	public void hideColumn(int modelIndex) {
		TableColumn column = table.getColumnModel().getColumn(modelIndex);
		if (!hiddenColumns.containsKey(modelIndex)) {
			hiddenColumns.put(modelIndex, column.getPreferredWidth());
			column.setMinWidth(0);
			column.setMaxWidth(0);
			column.setPreferredWidth(0);
		}
	}

	/** Shows the column with the given title; the first call hides every column that is not added. */
	public void addColumn(String title) {
		if (!columnsAdded) {
			columnsAdded = true;
			for (int i = 0; i < columnOrder.length; i++) hideColumn(i);
		}
		for (int i = 0; i < columnOrder.length; i++) {
			if (columnOrder[i].getTitle().equals(title)) {
				Integer width = hiddenColumns.remove(i);
				if (width != null) {
					TableColumn column = table.getColumnModel().getColumn(i);
					column.setMaxWidth(Integer.MAX_VALUE);
					column.setMinWidth(15);
					column.setPreferredWidth(width);
				}
				return;
			}
		}
	}

	public int addRow(ArrayHelper row) {
		return model.addRow(row);
	}

	/** The row at the given index, null past the last row. */
	public ArrayHelper getRow(int row) {
		return row < model.getRowCount() ? model.getRow(row) : null;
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

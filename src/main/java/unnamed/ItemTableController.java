package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

/**
 * The table of the {@link ItemEditDialog}: copies of an {@link Editor}'s items, one row each, in
 * the columns of {@link Environment3.Column}. Items the user added may be changed in every
 * column except id and edit mode; items of the model only in name and active state.
 */
public class ItemTableController {

	/** The rows of the table: the edited copies of the items. */
	public class ItemTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private final List<EditorItem> rows = new ArrayList<>();

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(final int column) {
			return COLUMNS[column].name();
		}

		@Override
		public Class<?> getColumnClass(final int column) {
			switch (COLUMNS[column]) {
			case ACTIVE:
			case PUBLIC:
			case IN_DATA_SYS:
				return Boolean.class;
			case ID:
				return Integer.class;
			case X:
			case Y:
			case Z:
				return Double.class;
			case EDIT_MODE:
				return EditMode.class;
			default:
				return String.class;
			}
		}

		/** The item of a row, or {@code null} for a row that does not exist. */
		public EditorItem getItemAt(final int row) {
			return row >= 0 && row < rows.size() ? rows.get(row) : null;
		}

		public void removeRow(final int row) {
			if (row >= 0 && row < rows.size()) {
				rows.remove(row);
				fireTableRowsDeleted(row, row);
			}
		}

		void addRow(final EditorItem item) {
			rows.add(item);
			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		}

		@Override
		public boolean isCellEditable(final int row, final int column) {
			final EditorItem item = rows.get(row);
			if (!editor.isEditable()) {
				return false;
			}
			switch (COLUMNS[column]) {
			case ID:
			case EDIT_MODE:
				return false;
			case NAME:
			case ACTIVE:
				return true;
			default:
				return item.isUserDefined();
			}
		}

		@Override
		public Object getValueAt(final int row, final int column) {
			final EditorItem item = rows.get(row);
			switch (COLUMNS[column]) {
			case ACTIVE:
				return item.isActive();
			case PUBLIC:
				return item.isPublic();
			case ID:
				return item.getId();
			case NAME:
				return item.getName();
			case X:
				return item.getX();
			case Y:
				return item.getY();
			case Z:
				return item.getZ();
			case IN_DATA_SYS:
				return item.isInDataSystem();
			case EDIT_MODE:
				return item.isUserDefined() && editor.isEditable() ? EditMode.ENABLED : EditMode.READ_ONLY;
			default:
				return item.getComment();
			}
		}

		@Override
		public void setValueAt(final Object value, final int row, final int column) {
			final EditorItem item = rows.get(row);
			switch (COLUMNS[column]) {
			case ACTIVE:
				item.setActive(Boolean.TRUE.equals(value));
				break;
			case PUBLIC:
				item.setPublic(Boolean.TRUE.equals(value));
				break;
			case NAME:
				item.setName(value == null ? "" : value.toString());
				break;
			case X:
				item.setPosition(toDouble(value), item.getY(), item.getZ());
				break;
			case Y:
				item.setPosition(item.getX(), toDouble(value), item.getZ());
				break;
			case Z:
				item.setPosition(item.getX(), item.getY(), toDouble(value));
				break;
			case IN_DATA_SYS:
				item.setInDataSystem(Boolean.TRUE.equals(value));
				break;
			case COMMENT:
				item.setComment(value == null ? "" : value.toString());
				break;
			default:
				return;
			}
			fireTableCellUpdated(row, column);
		}
	}

	private static final Environment3.Column[] COLUMNS = Environment3.Column.values();

	private final Editor editor;
	private final ItemTableModel model = new ItemTableModel();
	private final JXTable table;

	public ItemTableController(final Editor editor) {
		this.editor = editor;
		this.table = new JXTable(model);
		this.table.setColumnControlVisible(true);
	}

	private static double toDouble(final Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		return value == null ? 0.0 : Double.parseDouble(value.toString().trim());
	}

	public JXTable getTable() {
		return table;
	}

	public ItemTableModel getModel() {
		return model;
	}

	public ItemTableModel getItemModel() {
		return model;
	}

	/** A copy of {@code item}, its id included. */
	private static EditorItem copyOf(final EditorItem item) {
		final EditorItem copy = new EditorItem(item.getType());
		copy.copyFrom(item);
		copy.setId(item.getId());
		return copy;
	}

	/** Adds a row with a copy of {@code item} (its id included). */
	public void addItem(final EditorItem item) {
		model.addRow(copyOf(item));
	}

	/**
	 * Hides the column of the given model index: it is narrowed to no width (as
	 * {@link FileMatchWindow#hideColumn} does), so view indexes stay model indexes.
	 */
	public void hideColumn(final int modelIndex) {
		final int viewIndex = table.convertColumnIndexToView(modelIndex);
		if (viewIndex >= 0) {
			final TableColumn column = table.getColumnModel().getColumn(viewIndex);
			column.setMinWidth(0);
			column.setMaxWidth(0);
			column.setPreferredWidth(0);
		}
	}

	/** Hides the columns that the options leave out ({@code null}: no change). */
	public void applyOptions(final Options options) {
		if (options == null) {
			return;
		}
		for (final Environment3.Column column : COLUMNS) {
			if (options.isHidden(column)) {
				hideColumn(column.getModelIndex());
			}
		}
	}

	/** The rows as edited, in table model order. */
	public List<EditorItem> getItems() {
		return new ArrayList<>(model.rows);
	}

	/** The edited items that the editor takes over: copies of the rows. */
	public List<EditorItem> getModelData() {
		final List<EditorItem> data = new ArrayList<>();
		for (final EditorItem row : model.rows) {
			data.add(copyOf(row));
		}
		return data;
	}

	/** Shows the items of the editor again, dropping the edits. */
	public void reload() {
		model.rows.clear();
		for (final EditorItem item : editor.getItems()) {
			model.rows.add(copyOf(item));
		}
		model.fireTableDataChanged();
	}
}

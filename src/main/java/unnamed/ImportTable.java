package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.json.JsonWriter;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The import candidates of the application, shown by the {@link ImportSelectionDialog}: the records of
 * the import file (a JSON array of objects with the keys {@code id, name, fileName, origin, originUser,
 * projectId, projectName, date, charge, importedId, state}), each with its state against what was
 * imported ({@link ItemState}: {@code NEW}, {@code OUTDATED}, {@code UP_TO_DATE}, {@code DELETED}).
 * <p>
 * A filter (project, name exactly or in part, new records allowed or not) marks records as filtered;
 * filtered records are hidden while the filter is enabled. {@link #commit()} marks the selected records
 * as imported and writes the file back.
 */
public class ImportTable {

	/** Where the import file is and whether it was read. */
	public static final class PathState {
		public Path path;
		public boolean loaded;
		public boolean allowNew = true;
	}

	/** The file of the import candidates. */
	public static final PathState pathState = new PathState();

	private static volatile int count;
	private static volatile int flags;

	/** One import candidate. */
	public static final class Row {
		String id = "";
		String name = "";
		String fileName = "";
		String origin = "";
		String originUser = "";
		String projectId = "";
		String projectName = "";
		String date = "";
		String charge = "";
		String importedId = "";
		ItemState state = ItemState.NEW;
		boolean selected = true;
		boolean filtered;
		boolean ignored;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public ItemState getState() {
			return state;
		}

		public boolean isSelected() {
			return selected;
		}

		public String getImportedId() {
			return importedId;
		}
	}

	private final class Model extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return shown.size();
		}

		@Override
		public int getColumnCount() {
			return ColumnId.values().length;
		}

		@Override
		public String getColumnName(final int column) {
			return ColumnId.values()[column].name();
		}

		@Override
		public Class<?> getColumnClass(final int column) {
			final ColumnId id = ColumnId.values()[column];
			return id == ColumnId.SELECTION || id == ColumnId.FILTERED || id == ColumnId.IGNORED ? Boolean.class
					: Object.class;
		}

		@Override
		public boolean isCellEditable(final int row, final int column) {
			return column == ColumnId.SELECTION.index();
		}

		@Override
		public Object getValueAt(final int row, final int column) {
			final Row r = shown.get(row);
			switch (ColumnId.values()[column]) {
			case SELECTION:
				return r.selected;
			case STATE:
				return r.state;
			case FILE_NAME:
				return r.fileName;
			case NAME:
				return r.name;
			case ORIGIN:
				return r.origin;
			case DATE:
				return r.date;
			case ID:
				return r.id;
			case CHARGE:
				return r.charge;
			case PROJECT_NAME:
				return r.projectName;
			case PROJECT_ID:
				return r.projectId;
			case ORIGIN_USER:
				return r.originUser;
			case IMPORTED_ID:
				return r.importedId;
			case FILTERED:
				return r.filtered;
			default:
				return r.ignored;
			}
		}

		@Override
		public void setValueAt(final Object value, final int row, final int column) {
			if (column == ColumnId.SELECTION.index()) {
				shown.get(row).selected = Boolean.TRUE.equals(value);
				fireTableCellUpdated(row, column);
			}
		}
	}

	private final List<Row> rows = new ArrayList<>();
	private final List<Row> shown = new ArrayList<>();
	private final Model model = new Model();
	private Path loadedPath;
	private boolean filterEnabled = true;

	/** The table of the candidates shown. */
	public final JTable table = new JTable(model);

	/** The number of candidates shown by the last {@link #rebuild()}. */
	public static int getCount() {
		return count;
	}

	public static int getFlags() {
		return flags;
	}

	public static void setFlags(final int value) {
		flags = value;
	}

	/** Hides the column of a model index from the table. */
	public void hideColumn(final int modelIndex) {
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			final TableColumn column = table.getColumnModel().getColumn(i);
			if (column.getModelIndex() == modelIndex) {
				table.getColumnModel().removeColumn(column);
				return;
			}
		}
	}

	/** Reads the import file of {@link #pathState} when it was not read yet. */
	private synchronized void ensureLoaded() {
		if (!pathState.loaded || pathState.path == null || pathState.path.equals(loadedPath)) {
			return;
		}
		load(pathState.path);
	}

	/** Reads the candidates of a file (an unreadable file gives none). */
	public synchronized void load(final Path path) {
		rows.clear();
		loadedPath = path;
		if (path == null || !Files.isRegularFile(path)) {
			return;
		}
		try (InputStream in = Files.newInputStream(path); JsonReader reader = Json.createReader(in)) {
			final JsonArray array = reader.readArray();
			for (final JsonValue value : array) {
				if (value instanceof JsonObject) {
					rows.add(toRow((JsonObject) value));
				}
			}
		} catch (IOException | RuntimeException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	private static Row toRow(final JsonObject o) {
		final Row r = new Row();
		r.id = o.getString("id", "");
		r.name = o.getString("name", "");
		r.fileName = o.getString("fileName", "");
		r.origin = o.getString("origin", "");
		r.originUser = o.getString("originUser", "");
		r.projectId = o.getString("projectId", "");
		r.projectName = o.getString("projectName", "");
		r.date = o.getString("date", "");
		r.charge = o.getString("charge", "");
		r.importedId = o.getString("importedId", "");
		try {
			r.state = ItemState.valueOf(o.getString("state", r.importedId.isEmpty() ? "NEW" : "UP_TO_DATE"));
		} catch (IllegalArgumentException e) {
			r.state = ItemState.NEW;
		}
		return r;
	}

	/**
	 * Marks the candidates that do not pass the filter as filtered; the others are selected or not.
	 *
	 * @param projectId only candidates of this project pass (empty: all)
	 * @param text only candidates whose name matches pass (empty: all)
	 * @param exact whether the name must equal the text (else contain it, case ignored)
	 * @param selectAll whether the candidates that pass are selected
	 */
	public synchronized void applyFilter(final String projectId, final String text, final boolean exact,
			final boolean selectAll) {
		ensureLoaded();
		for (final Row r : rows) {
			boolean pass = projectId == null || projectId.isEmpty() || projectId.equals(r.projectId);
			if (pass && text != null && !text.isEmpty()) {
				pass = exact ? r.name.equals(text) : r.name.toLowerCase().contains(text.toLowerCase());
			}
			if (pass && !pathState.allowNew && r.state == ItemState.NEW) {
				pass = false;
			}
			r.filtered = !pass;
			if (pass) {
				r.selected = selectAll;
			}
		}
	}

	/** Whether filtered candidates are hidden. */
	public synchronized void setFilterEnabled(final boolean enabled) {
		this.filterEnabled = enabled;
		rebuild();
	}

	/** Builds the list shown: all candidates, or those not filtered while the filter is enabled. */
	public synchronized void rebuild() {
		ensureLoaded();
		shown.clear();
		for (final Row r : rows) {
			if (!filterEnabled || !r.filtered) {
				shown.add(r);
			}
		}
		count = shown.size();
		model.fireTableDataChanged();
	}

	/** Shows the candidates again. */
	public void refreshTable() {
		model.fireTableDataChanged();
	}

	/** The candidates shown. */
	public synchronized List<Row> getShown() {
		return new ArrayList<>(shown);
	}

	/**
	 * Counts the candidates shown per state.
	 *
	 * @param loaded whether the import file was read (else all counts are 0)
	 * @return the counts, indexed by {@link ItemState#index()}
	 */
	public synchronized int[] countStates(final boolean loaded) {
		final int[] counts = new int[ItemState.values().length];
		if (loaded) {
			for (final Row r : shown) {
				counts[r.state.index()]++;
			}
		}
		return counts;
	}

	/** Marks the selected candidates shown as imported (up to date) and writes the import file. */
	public synchronized void commit() {
		for (final Row r : shown) {
			if (r.selected && !r.filtered) {
				if (r.state == ItemState.DELETED) {
					r.ignored = true;
				} else {
					r.importedId = r.id;
					r.state = ItemState.UP_TO_DATE;
				}
			}
		}
		rows.removeIf(r -> r.ignored);
		save();
		rebuild();
	}

	private void save() {
		if (loadedPath == null) {
			return;
		}
		final JsonArrayBuilder array = Json.createArrayBuilder();
		for (final Row r : rows) {
			array.add(Json.createObjectBuilder().add("id", r.id).add("name", r.name).add("fileName", r.fileName)
					.add("origin", r.origin).add("originUser", r.originUser).add("projectId", r.projectId)
					.add("projectName", r.projectName).add("date", r.date).add("charge", r.charge)
					.add("importedId", r.importedId).add("state", r.state.name()));
		}
		try (OutputStream out = Files.newOutputStream(loadedPath); JsonWriter writer = Json.createWriter(out)) {
			writer.writeArray(array.build());
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** Reads the import file again in the background; true when it was read. */
	public CompletableFuture<Boolean> startSync() {
		return CompletableFuture.supplyAsync(() -> {
			final Path path = pathState.path;
			load(path);
			return Objects.equals(path, loadedPath) && path != null && Files.isRegularFile(path);
		}).thenApplyAsync(read -> {
			rebuild();
			return read;
		}, SwingUtilities::invokeLater);
	}

	/** Shows the import candidates of the application in the {@link ImportSelectionDialog}. */
	public static void showSelection(final Settings4 app) {
		ImportSelectionDialog.show(app);
	}
}

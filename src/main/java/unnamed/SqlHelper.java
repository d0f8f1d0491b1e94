package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds and runs the statements of the record tables from the names it is given. A table is given by
 * its schema (may be empty) and name and by its columns as name/type pairs ({@code columns[2 * i]} is a
 * column name, {@code columns[2 * i + 1]} its SQL type); the second argument of every call names the
 * connection of the {@link ExportContext}. Values always go to the statements as parameters. Errors are
 * logged and reported by the result ({@code false}, {@code null} or 0).
 */
public final class SqlHelper {

	private SqlHelper() {
	}

	/** A table: schema, name, column name/type pairs and key columns. */
	public static final class Table {
		private final String schema;
		private final String name;
		private final String[] columns;
		private final String[] keyColumns;

		Table(final String schema, final String name, final String[] columns, final String... keyColumns) {
			this.schema = schema;
			this.name = name;
			this.columns = columns;
			this.keyColumns = keyColumns;
		}

		/** The name qualified by the schema when there is one. */
		public String qualifiedName() {
			return qualify(this.schema, this.name);
		}

		/**
		 * {@code UPDATE} of every column of the row selected by the first key column (or the first column):
		 * parameters are the column values in order, then the key value.
		 */
		String updateByKeySql() {
			final String key = this.keyColumns.length > 0 ? this.keyColumns[0] : this.columns[0];
			return "UPDATE " + qualifiedName() + " SET " + String.join(" = ?, ", names(this.columns)) + " = ? WHERE "
					+ key + " = ?";
		}
	}

	// schema

	/** Creates the table with the given key columns unless it exists. */
	public static boolean createTable(final ExportContext context, final String name, final String schema,
			final String table, final String[] columns, final String... keyColumns) {
		final StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(qualify(schema, table))
				.append(" (");
		for (int i = 0; i + 1 < columns.length; i += 2) {
			sql.append(i == 0 ? "" : ", ").append(columns[i]).append(' ').append(columns[i + 1]);
		}
		if (keyColumns.length > 0) {
			sql.append(", PRIMARY KEY (").append(String.join(", ", keyColumns)).append(')');
		}
		sql.append(')');
		final boolean done = (CollectionUtils.isEmpty(schema) || execute(context, name, "CREATE SCHEMA IF NOT EXISTS " + schema))
				&& execute(context, name, sql.toString());
		if (done) {
			context.tables.put(name, new Table(schema, table, columns, keyColumns));
		}
		return done;
	}

	/** Adds {@code column} (with its type from {@code columns}) to the table unless it has it already. */
	public static boolean addColumn(final ExportContext context, final String name, final String schema,
			final String table, final String[] columns, final String column) {
		final String type = typeOf(columns, column);
		final Connection connection = context.getConnection(name);
		if (type == null || connection == null) {
			Log.logger.fatal("cannot add column " + column + " to " + table);
			return false;
		}
		try {
			if (!hasColumn(connection, schema, table, column)) {
				try (Statement statement = connection.createStatement()) {
					statement.executeUpdate("ALTER TABLE " + qualify(schema, table) + " ADD COLUMN " + column + ' ' + type);
				}
			}
			final Table known = context.tables.get(name);
			context.tables.put(name, new Table(schema, table, columns,
					known != null && known.name.equals(table) ? known.keyColumns : new String[0]));
			return true;
		} catch (final SQLException ex) {
			Log.logger.fatal("cannot add column " + column + ": " + ex.getMessage());
			return false;
		}
	}

	/** Deletes every row of the table. */
	public static boolean deleteAll(final ExportContext context, final String name, final String schema,
			final String table, final String[] columns, final String keyColumn) {
		return execute(context, name, "DELETE FROM " + qualify(schema, table));
	}

	// rows

	/** Inserts a row holding the values of {@code values} that belong to the table's columns. */
	public static boolean insertRow(final ExportContext context, final String name, final String table,
			final String[] columns, final FieldValues values) {
		final List<String> present = presentColumns(columns, values, null);
		if (present.isEmpty()) {
			return false;
		}
		final String sql = "INSERT INTO " + table + " (" + String.join(", ", present) + ") VALUES ("
				+ placeholders(present.size()) + ")";
		final List<Object> parameters = new ArrayList<>();
		for (final String column : present) {
			parameters.add(values.get(column));
		}
		return update(context, name, sql, parameters) > 0;
	}

	/**
	 * Writes the values of {@code values} into the row whose {@code keyColumn} holds the value given for
	 * it; inserts the row when there is none.
	 */
	public static boolean updateRow(final ExportContext context, final String name, final String table,
			final String[] columns, final String keyColumn, final FieldValues values) {
		final List<String> present = presentColumns(columns, values, keyColumn);
		if (present.isEmpty()) {
			return false;
		}
		if (!values.containsKey(keyColumn)) {
			return insertRow(context, name, table, columns, values);
		}
		final String sql = "UPDATE " + table + " SET " + String.join(" = ?, ", present) + " = ? WHERE " + keyColumn
				+ " = ?";
		final List<Object> parameters = new ArrayList<>();
		for (final String column : present) {
			parameters.add(values.get(column));
		}
		parameters.add(values.get(keyColumn));
		final int count = update(context, name, sql, parameters);
		if (count == 0) {
			return insertRow(context, name, table, columns, values);
		}
		return count > 0;
	}

	/**
	 * Sets {@code setColumns} to {@code setValues} in every row whose {@code keyColumn} holds one of
	 * {@code keyValues}.
	 */
	public static boolean updateRows(final ExportContext context, final String name, final String schema,
			final String table, final String[] columns, final String[] setColumns, final String[] setValues,
			final String keyColumn, final String[] keyValues) {
		if (setColumns.length == 0 || keyValues.length == 0) {
			return false;
		}
		final String sql = "UPDATE " + qualify(schema, table) + " SET " + String.join(" = ?, ", setColumns)
				+ " = ? WHERE " + keyColumn + " IN (" + placeholders(keyValues.length) + ")";
		final List<Object> parameters = new ArrayList<>(Arrays.asList(setValues));
		parameters.addAll(Arrays.asList(keyValues));
		return update(context, name, sql, parameters) >= 0;
	}

	/** Sets {@code column} to {@code value} in the row whose first column holds {@code id}. */
	public static boolean updateColumn(final ExportContext context, final String name, final String table,
			final String[] columns, final String column, final int value, final int id) {
		final String sql = "UPDATE " + table + " SET " + column + " = ? WHERE " + columns[0] + " = ?";
		return update(context, name, sql, Arrays.asList(value, id)) >= 0;
	}

	// queries

	/**
	 * The rows whose {@code column} holds {@code value} (bound as {@code type}), ordered by
	 * {@code orderColumn} when {@code sorted}; null on error. Closing the result set closes its statement.
	 */
	public static ResultSet select(final ExportContext context, final String name, final String schema,
			final String table, final String[] columns, final String column, final Object value, final SqlType type,
			final boolean sorted, final String orderColumn) {
		final String sql = selectSql(schema, table, columns) + " WHERE " + column + " = ?"
				+ (sorted ? " ORDER BY " + orderColumn : "");
		final Connection connection = context.getConnection(name);
		if (connection == null) {
			return null;
		}
		PreparedStatement statement = null;
		try {
			statement = connection.prepareStatement(sql);
			statement.closeOnCompletion();
			type.bind(statement, 1, value);
			return statement.executeQuery();
		} catch (final SQLException ex) {
			Log.logger.fatal("query failed: " + ex.getMessage());
			closeQuietly(statement);
			return null;
		}
	}

	/** Every row of the table, ordered by {@code orderColumn} when {@code sorted}; null on error. */
	public static ResultSet query(final ExportContext context, final String name, final String schema,
			final String table, final String[] columns, final boolean sorted, final String orderColumn) {
		final Connection connection = context.getConnection(name);
		if (connection == null) {
			return null;
		}
		Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.closeOnCompletion();
			return statement.executeQuery(selectSql(schema, table, columns) + (sorted ? " ORDER BY " + orderColumn : ""));
		} catch (final SQLException ex) {
			Log.logger.fatal("query failed: " + ex.getMessage());
			closeQuietly(statement);
			return null;
		}
	}

	/** The values of the current row of {@code result} by column name (the columns it holds). */
	public static FieldValues readRow(final ResultSet result, final String[] columns) {
		if (result == null) {
			return null;
		}
		final FieldValues values = new FieldValues();
		try {
			final Map<String, Integer> indexes = columnIndexes(result.getMetaData());
			for (int i = 0; i < columns.length; i += 2) {
				final Integer index = indexes.get(columns[i].toUpperCase());
				if (index != null) {
					values.put(columns[i], result.getObject(index));
				}
			}
		} catch (final SQLException ex) {
			Log.logger.fatal("read failed: " + ex.getMessage());
			return null;
		}
		return values;
	}

	// workbooks

	/**
	 * Writes the table into a sheet of {@code workbook} named after it: a header row of the column names,
	 * then one row per table row.
	 */
	public static boolean exportWorkbook(final ExportContext context, final String name, final String schema,
			final String table, final String[] columns, final XSSFWorkbook workbook) {
		final String sheetName = WorkbookUtil.createSafeSheetName(table);
		XSSFSheet sheet = workbook.getSheet(sheetName);
		if (sheet == null) {
			sheet = workbook.createSheet(sheetName);
		}
		final String[] names = names(columns);
		final Row header = sheet.createRow(0);
		for (int i = 0; i < names.length; i++) {
			header.createCell(i).setCellValue(names[i]);
		}
		final ResultSet result = query(context, name, schema, table, columns, false, null);
		if (result == null) {
			return false;
		}
		try (ResultSet rows = result) {
			int rowIndex = 1;
			while (rows.next()) {
				final Row row = sheet.createRow(rowIndex++);
				for (int i = 0; i < names.length; i++) {
					setCell(row.createCell(i), rows.getObject(i + 1));
				}
			}
			return true;
		} catch (final SQLException ex) {
			Log.logger.fatal("export failed: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Inserts the rows of the sheet of {@code workbook} named after the table (else its first sheet): the
	 * first row names the columns, the others hold the values.
	 */
	public static boolean importWorkbook(final ExportContext context, final String name, final String schema,
			final String table, final String[] columns, final XSSFWorkbook workbook) {
		XSSFSheet sheet = workbook.getSheet(WorkbookUtil.createSafeSheetName(table));
		if (sheet == null && workbook.getNumberOfSheets() > 0) {
			sheet = workbook.getSheetAt(0);
		}
		if (sheet == null || sheet.getRow(0) == null) {
			return false;
		}
		final DataFormatter formatter = new DataFormatter();
		final Row header = sheet.getRow(0);
		final List<String> names = new ArrayList<>();
		for (int i = 0; i < header.getLastCellNum(); i++) {
			final Cell cell = header.getCell(i);
			names.add(cell == null ? "" : formatter.formatCellValue(cell));
		}
		boolean done = true;
		for (int r = 1; r <= sheet.getLastRowNum(); r++) {
			final Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			final FieldValues values = new FieldValues();
			for (int i = 0; i < names.size(); i++) {
				final Cell cell = row.getCell(i);
				if (cell != null && typeOf(columns, names.get(i)) != null) {
					values.put(names.get(i), cellValue(cell, formatter));
				}
			}
			done &= insertRow(context, name, qualify(schema, table), columns, values);
		}
		return done;
	}

	// helpers (also used by ExportContext)

	static String placeholders(final int count) {
		return String.join(", ", java.util.Collections.nCopies(count, "?"));
	}

	private static void closeQuietly(final Statement statement) {
		if (statement == null) {
			return;
		}
		try {
			statement.close();
		} catch (final SQLException ex) {
			Log.logger.debug(Log.describe(ex));
		}
	}

	static void bindAll(final PreparedStatement statement, final int first, final Collection<?> values)
			throws SQLException {
		int index = first;
		for (final Object value : values) {
			statement.setObject(index++, value);
		}
	}

	private static String qualify(final String schema, final String table) {
		return CollectionUtils.isEmpty(schema) ? table : schema + '.' + table;
	}

	private static String[] names(final String[] columns) {
		final String[] names = new String[columns.length / 2];
		for (int i = 0; i < names.length; i++) {
			names[i] = columns[2 * i];
		}
		return names;
	}

	private static String typeOf(final String[] columns, final String column) {
		for (int i = 0; i + 1 < columns.length; i += 2) {
			if (columns[i].equalsIgnoreCase(column)) {
				return columns[i + 1];
			}
		}
		return null;
	}

	private static List<String> presentColumns(final String[] columns, final FieldValues values,
			final String except) {
		final List<String> present = new ArrayList<>();
		for (final String column : names(columns)) {
			if (values.containsKey(column) && !column.equals(except) && !present.contains(column)) {
				present.add(column);
			}
		}
		return present;
	}

	private static String selectSql(final String schema, final String table, final String[] columns) {
		return "SELECT " + String.join(", ", names(columns)) + " FROM " + qualify(schema, table);
	}

	private static boolean hasColumn(final Connection connection, final String schema, final String table,
			final String column) throws SQLException {
		try (Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery("SELECT * FROM " + qualify(schema, table) + " WHERE 1 = 0")) {
			return columnIndexes(result.getMetaData()).containsKey(column.toUpperCase());
		}
	}

	private static Map<String, Integer> columnIndexes(final ResultSetMetaData meta) throws SQLException {
		final Map<String, Integer> indexes = new LinkedHashMap<>();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			indexes.putIfAbsent(meta.getColumnLabel(i).toUpperCase(), i);
		}
		return indexes;
	}

	private static boolean execute(final ExportContext context, final String name, final String sql) {
		final Connection connection = context.getConnection(name);
		if (connection == null) {
			return false;
		}
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
			return true;
		} catch (final SQLException ex) {
			Log.logger.fatal("statement failed: " + ex.getMessage());
			return false;
		}
	}

	private static int update(final ExportContext context, final String name, final String sql,
			final List<Object> parameters) {
		final Connection connection = context.getConnection(name);
		if (connection == null) {
			return -1;
		}
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			bindAll(statement, 1, parameters);
			return statement.executeUpdate();
		} catch (final SQLException ex) {
			Log.logger.fatal("update failed: " + ex.getMessage());
			return -1;
		}
	}

	private static void setCell(final Cell cell, final Object value) {
		if (value == null) {
			cell.setBlank();
		} else if (value instanceof Number) {
			cell.setCellValue(((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			cell.setCellValue((Boolean) value);
		} else {
			cell.setCellValue(value.toString());
		}
	}

	private static Object cellValue(final Cell cell, final DataFormatter formatter) {
		if (cell.getCellType() == CellType.NUMERIC) {
			final double number = cell.getNumericCellValue();
			return number == Math.rint(number) && Math.abs(number) < Long.MAX_VALUE ? (Object) (long) number
					: (Object) number;
		}
		if (cell.getCellType() == CellType.BOOLEAN) {
			return cell.getBooleanCellValue();
		}
		if (cell.getCellType() == CellType.BLANK) {
			return null;
		}
		return formatter.formatCellValue(cell);
	}
}

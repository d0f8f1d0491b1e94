/*
 * Runs SqlHelper's table, row, schema and workbook operations and ExportContext's statements and
 * connection handling against an in-memory H2 database. Each test gets a fresh context whose
 * "items" connection holds an ITEMS table keyed by ID, and that context is closed after the test.
 * Rows travel as FieldValues keyed by column name and come back through readRow in the order of
 * the column array.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SqlHelper and ExportContext against an in-memory H2 database. */
class SqlHelperTest {

	/**
	 * Names and SQL types alternate, so these are three columns: ID and BYTES as INT and NAME as
	 * VARCHAR(100).
	 */
	private static final String[] COLUMNS = { "ID", "INT", "NAME", "VARCHAR(100)", "BYTES", "INT" };

	private ExportContext context;

	@BeforeEach
	void open() {
		// The property is set before the context is built, so the no-argument constructor reaches
		// the H2 in-memory database.
		System.setProperty(ExportContext.URL_PROPERTY, "jdbc:h2:mem:k8sql_");
		this.context = new ExportContext();
		// "items" names the connection, the empty string the schema and "ID" the key column.
		assertTrue(SqlHelper.createTable(this.context, "items", "", "ITEMS", COLUMNS, "ID"));
	}

	@AfterEach
	void close() {
		this.context.close();
	}

	private static FieldValues row(final int id, final String name, final int bytes) {
		final FieldValues values = new FieldValues();
		values.put("ID", id);
		values.put("NAME", name);
		values.put("BYTES", bytes);
		return values;
	}

	/**
	 * Turns each row into FieldValues; the try closes the result set even when a read fails.
	 */
	private List<FieldValues> readAll(final ResultSet result) throws Exception {
		final List<FieldValues> rows = new ArrayList<>();
		try (ResultSet rows0 = result) {
			while (rows0.next()) {
				rows.add(SqlHelper.readRow(rows0, COLUMNS));
			}
		}
		return rows;
	}

	@Test
	void insertSelectUpdateAndDeleteRows() throws Exception {
		assertTrue(SqlHelper.insertRow(this.context, "items", "ITEMS", COLUMNS, row(2, "b", 20)));
		assertTrue(SqlHelper.insertRow(this.context, "items", "ITEMS", COLUMNS, row(1, "a", 10)));

		// Rows went in as 2 then 1, yet ID 1 comes first: the true flag with "ID" sorts ascending
		// by that column. keyAt(0) being ID shows that readRow keeps the order of COLUMNS.
		List<FieldValues> rows = readAll(SqlHelper.query(this.context, "items", "", "ITEMS", COLUMNS, true, "ID"));
		assertEquals(2, rows.size());
		assertEquals(1, rows.get(0).get("ID"));
		assertEquals("a", rows.get(0).get("NAME"));
		assertEquals("ID", rows.get(0).keyAt(0));

		// Selects where NAME equals the string "b"; only the row with ID 2 matches, carrying BYTES
		// 20.
		rows = readAll(SqlHelper.select(this.context, "items", "", "ITEMS", COLUMNS, "NAME", "b", SqlType.STRING,
				false, "ID"));
		assertEquals(1, rows.size());
		assertEquals(20, rows.get(0).get("BYTES"));

		// updateRow changes the row with the key, and inserts a row that is not there yet
		assertTrue(SqlHelper.updateRow(this.context, "items", "ITEMS", COLUMNS, "ID", row(1, "a2", 11)));
		assertTrue(SqlHelper.updateRow(this.context, "items", "ITEMS", COLUMNS, "ID", row(3, "c", 30)));
		rows = readAll(SqlHelper.query(this.context, "items", "", "ITEMS", COLUMNS, true, "ID"));
		assertEquals(Arrays.asList("a2", "b", "c"), Arrays.asList(rows.get(0).get("NAME"), rows.get(1).get("NAME"),
				rows.get(2).get("NAME")));

		// BYTES becomes 5 on the rows whose ID is 1 or 2, then updateColumn sets it to 7 on the
		// row with key 3, giving 5, 5 and 7 in ID order.
		assertTrue(SqlHelper.updateRows(this.context, "items", "", "ITEMS", COLUMNS, new String[] { "BYTES" },
				new String[] { "5" }, "ID", new String[] { "1", "2" }));
		assertTrue(SqlHelper.updateColumn(this.context, "items", "ITEMS", COLUMNS, "BYTES", 7, 3));
		rows = readAll(SqlHelper.query(this.context, "items", "", "ITEMS", COLUMNS, true, "ID"));
		assertEquals(Arrays.asList(5, 5, 7), Arrays.asList(rows.get(0).get("BYTES"), rows.get(1).get("BYTES"),
				rows.get(2).get("BYTES")));

		// Of IDs 1, 3 and 9 only the first two exist, so the count is 2; the delete takes its
		// values as strings and removes the one row with ID 3.
		assertEquals(2, ExportContext.countWhere(this.context, "items", "ID", Arrays.asList(1, 3, 9)));
		assertEquals(1, ExportContext.deleteWhere(this.context, "items", "ID", Arrays.asList("3")));
		assertTrue(SqlHelper.deleteAll(this.context, "items", "", "ITEMS", COLUMNS, "ID"));
		// The unsorted query finds nothing once deleteAll has run.
		assertEquals(0, readAll(SqlHelper.query(this.context, "items", "", "ITEMS", COLUMNS, false, null)).size());
	}

	@Test
	void aRowThatCannotBeReadIsNull() throws Exception {
		SqlHelper.insertRow(this.context, "items", "ITEMS", COLUMNS, row(1, "a", 10));
		try (ResultSet result = SqlHelper.query(this.context, "items", "", "ITEMS", COLUMNS, false, null)) {
			// readRow is called before next(), so there is no current row and it returns null
			// instead of throwing.
			assertNull(SqlHelper.readRow(result, COLUMNS), "no current row");
		}
	}

	@Test
	void schemaColumnsAndPreparedUpdate() throws Exception {
		final String[] wider = { "ID", "INT", "NAME", "VARCHAR(100)", "BYTES", "INT", "NOTE", "VARCHAR(20)" };
		// Adding NOTE a second time still reports success, while a name that is not in the column
		// array is refused.
		assertTrue(SqlHelper.addColumn(this.context, "items", "", "ITEMS", wider, "NOTE"));
		assertTrue(SqlHelper.addColumn(this.context, "items", "", "ITEMS", wider, "NOTE"));
		assertFalse(SqlHelper.addColumn(this.context, "items", "", "ITEMS", wider, "UNKNOWN"));
		final FieldValues values = row(4, "d", 40);
		values.put("NOTE", "n");
		assertTrue(SqlHelper.insertRow(this.context, "items", "ITEMS", wider, values));

		// a table in a schema of its own
		assertTrue(SqlHelper.createTable(this.context, "items", "K8", "OTHER", COLUMNS, new String[] { "ID" }));
		assertTrue(SqlHelper.insertRow(this.context, "items", "K8.OTHER", COLUMNS, row(1, "x", 1)));

		// the prepared update of the table declared last: all columns, then the key
		try (PreparedStatement update = (PreparedStatement) this.context.createStatement("items",
				StatementMode.UPDATE_DE)) {
			assertNotNull(update);
			// Parameters 1 to 3 are ID, NAME and BYTES in the order of COLUMNS and parameter 4 is
			// the key, so the row with ID 1 gets NAME "y" and BYTES 2, with one row changed.
			update.setInt(1, 1);
			update.setString(2, "y");
			update.setInt(3, 2);
			update.setInt(4, 1);
			assertEquals(1, update.executeUpdate());
		}
		final List<FieldValues> rows = readAll(
				SqlHelper.select(this.context, "items", "K8", "OTHER", COLUMNS, "ID", "1", SqlType.INT, false, "ID"));
		assertEquals("y", rows.get(0).get("NAME"));
	}

	@Test
	void workbookExportAndImport() throws Exception {
		SqlHelper.insertRow(this.context, "items", "ITEMS", COLUMNS, row(1, "a", 10));
		SqlHelper.insertRow(this.context, "items", "ITEMS", COLUMNS, row(2, "b", 20));
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			assertTrue(SqlHelper.exportWorkbook(this.context, "items", "", "ITEMS", COLUMNS, workbook));
			// Row 0 is a header of column names, with NAME in its second cell; getLastRowNum
			// counts from 0, so 2 means the header plus both records.
			assertEquals("NAME", workbook.getSheet("ITEMS").getRow(0).getCell(1).getStringCellValue());
			assertEquals(2, workbook.getSheet("ITEMS").getLastRowNum());

			SqlHelper.deleteAll(this.context, "items", "", "ITEMS", COLUMNS, "ID");
			// The table was emptied first, so the two rows read back come only from the sheet,
			// with BYTES back as the number 20.
			assertTrue(SqlHelper.importWorkbook(this.context, "items", "", "ITEMS", COLUMNS, workbook));
		}
		final List<FieldValues> rows = readAll(SqlHelper.query(this.context, "items", "", "ITEMS", COLUMNS, true, "ID"));
		assertEquals(2, rows.size());
		assertEquals("b", rows.get(1).get("NAME"));
		assertEquals(20, rows.get(1).get("BYTES"));
	}

	@Test
	void connectionsOpenOnDemandAndFailuresAreReported() {
		// Connections are looked up by name and opened on first request; with a URL that no driver
		// handles, the lookup yields null, and createTable and createStatement report the failure
		// as false and null instead of throwing.
		assertNotNull(this.context.connections.get("items"));
		final ExportContext broken = new ExportContext("jdbc:nosuchdriver:");
		assertEquals(null, broken.connections.get("x"));
		assertFalse(SqlHelper.createTable(broken, "x", "", "T", COLUMNS, "ID"));
		assertEquals(null, broken.createStatement("x", StatementMode.SIMPLE));
	}
}

/*
 * Stores and loads rows of one database table. The static initializer builds a string table that
 * supplies the table name, the column list and the SQL and log text. Most methods pass these to
 * SqlHelper, while saveItem and loadRow run their own statements through ExportContext. Query
 * results become FieldValues through mapRow, which reads the first three columns by position, so
 * any query must select them in that order.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ItemRepository {
	private static final String tableName;
	private static String[] columnPairs;
	private static final String[] stringTable;

	static {
		// Decodes the string table from two blocks of length-prefixed, xor-masked chunks.
		String[] decoded = new String[20];
		// Counts the strings decoded so far across both blocks, so the second block continues
		// where the first stopped.
		int count = 0;
		String[] blocks = { "", "" };
		char[] firstLengths = { '\f', '\r' };
		int[] keys = { 87, 3 };
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int dataLength = data.length();
			// The first chunk length comes from firstLengths; each later length is read from the
			// character that follows the previous chunk.
			int chunkLength = firstLengths[block];
			// Starts at -1 so the increment at the top of the loop lands on 0, and later steps
			// over the length character.
			int pos = -1;
			while (true) {
				pos++;
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int k = 0;
				do {
					int mask;
					switch (k % 7) {
						case 0:
							mask = 25;
							break;
						case 1:
							mask = 29;
							break;
						case 2:
							mask = 88;
							break;
						case 3:
							mask = 49;
							break;
						case 4:
							mask = 65;
							break;
						case 5:
							mask = 98;
							break;
						default:
							mask = 84;
							break;
					}
					// Each character is XORed with the block key XORed with a per-position mask
					// that repeats every seven characters.
					chars[k] = (char) (chars[k] ^ (keys[block] ^ mask));
					k++;
				} while (k < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= dataLength)
					break;
				chunkLength = data.charAt(pos);
			}
		}
		stringTable = decoded;
		tableName = stringTable[9];
		// Six entries in pairs; loadRow uses only the even indexes 0, 2 and 4 as column names.
		columnPairs = new String[] { stringTable[14], stringTable[0], stringTable[11], stringTable[12],
				stringTable[16], stringTable[17] };
	}

	public static boolean exists(ExportContext exportContext, String connectionString) {
		// Creates the table keyed on stringTable[14], then adds the stringTable[18] column; only
		// the column step decides the result.
		SqlHelper.createTable(exportContext, connectionString, stringTable[1], 
				tableName, columnPairs, new String[]   {stringTable[14]});

		return SqlHelper.addColumn(exportContext, connectionString, stringTable[1], tableName, columnPairs, stringTable[18]);
	}

	public static boolean saveItem(ExportContext exportContext, String connectionString, ValueSource itemKey) {
		PreparedStatement prStat = (PreparedStatement) exportContext.createStatement(connectionString, StatementMode.UPDATE_DE);
		if (prStat == null)
			return false;

		int paramIndex = 1;
		boolean success = true;
		try {
			// The id is bound both first and last, so the statement takes four parameters with the
			// id repeated.
			prStat.setInt(paramIndex++, itemKey.getId());
			prStat.setString(paramIndex++, itemKey.getName());

			int bytesReceived = 0;
			ClipSource clip = itemKey.getClip(false);
			if (clip != null)
				bytesReceived = (int) clip.getBytesReceived();

			prStat.setInt(paramIndex++, bytesReceived);
			prStat.setInt(paramIndex++, itemKey.getId());

			prStat.executeUpdate();
		} catch (Exception ex) {
			Log.logger.fatal(stringTable[10] + ex.getMessage());
			success = false;
		}

		return success;
	}

	public static boolean importWorkbook(ExportContext exportContext, String connectionString,
			XSSFWorkbook xlsxWorkbook) {
		return SqlHelper.importWorkbook(exportContext, connectionString, stringTable[1], tableName, columnPairs, xlsxWorkbook);
	}

	public static void deleteAll(ExportContext exportContext, String connectionString) {
		SqlHelper.deleteAll(exportContext, connectionString, stringTable[1], tableName, columnPairs, stringTable[14]);
	}

	public static boolean saveRow(ExportContext exportContext, String connectionString, FieldValues row) {
		return SqlHelper.insertRow(exportContext, connectionString, tableName, columnPairs, row);
	}

	public static List<FieldValues> loadRows(ExportContext exportContext, String connectionString, boolean sorted) {
		List<FieldValues> result = null;

		ResultSet rs = SqlHelper.query(exportContext, connectionString, stringTable[15], stringTable[13], columnPairs,
				sorted, stringTable[8]);
		// A null result set gives null, while a read error keeps the rows read so far and still
		// closes the set.
		if (rs != null) {
			result = new ArrayList<>();
			try {
				while (rs.next()) {
					FieldValues msg = mapRow(rs);
					result.add(msg);
				}
			} catch (Exception e) {
				Log.logger.fatal(stringTable[3] + e.getMessage());
			}
			try {
				rs.close();
			} catch (Exception e) {
				Log.logger.fatal(stringTable[7] + e.getMessage());
			}
		}

		return result;
	}

	public static FieldValues loadRow(ExportContext exportContext, String connectionString, int msgId) {
		ResultSet rs = null;

		Statement stat = exportContext.createStatement(connectionString, StatementMode.SIMPLE);
		String sql = stringTable[6];
		// With six entries the loop runs for i = 0, 1 and 2, joining columnPairs[0], [2] and [4]
		// with stringTable[19].
		for (int i = 0; i < columnPairs.length / 2; i++) {
			if (i == 0)
				sql += columnPairs[2 * i];
			else
				sql += stringTable[19] + columnPairs[2 * i];
		}
		sql += stringTable[2] + msgId;

		try {
			rs = stat.executeQuery(sql);
		} catch (Exception e) {
			Log.logger.fatal(stringTable[5] + e.getMessage());
		}

		if (rs == null)
			return null;

		// Returns null if the query failed, and an empty FieldValues if no row matched.
		FieldValues row = null;
		try {
			row = new FieldValues();
			// the last matching row wins
			while (rs.next()) {
				row = mapRow(rs);
			}
		} catch (Exception ex) {
			Log.logger.debug(Log.formatException(ex));
		}

		return row;
	}

	public static FieldValues mapRow(ResultSet rs) {
		FieldValues row = null;
		if (rs == null)
			return row;

		try {
			row = new FieldValues();

			// Positions 1 to 3 must match the column order of the query; a failure partway leaves
			// a partly filled row.
			row.put(stringTable[14], Integer.valueOf(rs.getInt(1)));
			row.put(stringTable[4], rs.getString(2));
			row.put(stringTable[18], Integer.valueOf(rs.getInt(3)));
		} catch (Exception ex) {
			Log.logger.debug(Log.formatException(ex));
		}

		return row;
	}
}

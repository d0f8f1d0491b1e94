package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelRecordSync {

	private static String[] columnNames;

	private static final String[] strings;

	static {
		String[] decoded = new String[50];
		int count = 0;
		// The data holds length-prefixed chunks in two parts, each part XOR-decoded with its own key
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\t';
		int offset = -1;
		int key = 25;
		boolean lastPart = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0 :
						mask = 94;
						break;
					case 1 :
						mask = 62;
						break;
					case 2 :
						mask = 18;
						break;
					case 3 :
						mask = 92;
						break;
					case 4 :
						mask = 11;
						break;
					case 5 :
						mask = 79;
						break;
					default :
						mask = 124;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u000b';
			offset = -1;
			key = 58;
			lastPart = true;
		}
		strings = decoded;
		columnNames = new String[] { strings[35], strings[29], strings[45], strings[32], strings[12], strings[32],
				strings[42], strings[46], strings[38], strings[48], strings[39], strings[22], strings[33],
				strings[34], strings[40], strings[41], strings[6], strings[47], strings[15], strings[36],
				strings[25], strings[9], strings[16], strings[5], strings[24], strings[47] };
	}

	public static boolean writeAllFields(ExportContext exportContext, String table) {
		SqlHelper.a(exportContext, table, strings[2], strings[44], columnNames, new String[] { strings[35] });
		SqlHelper.b(exportContext, table, strings[2], strings[44], columnNames,
				strings[13]);
		SqlHelper.b(exportContext, table, strings[2], strings[44], columnNames,
				strings[3]);
		SqlHelper.b(exportContext, table, strings[2], strings[44], columnNames, strings[49]);
		SqlHelper.b(exportContext, table, strings[2], strings[44], columnNames,
				strings[17]);
		SqlHelper.b(exportContext, table, strings[2], strings[44], columnNames,
				strings[8]);
		SqlHelper.b(exportContext, table, strings[2], strings[44], columnNames,
				strings[23]);
		SqlHelper.b(exportContext, table, strings[2], strings[44], columnNames,
				strings[43]);
		return SqlHelper.b(exportContext, table, strings[2], strings[44], columnNames,
				strings[26]);
	}

	public static void writeValueField(ExportContext exportContext, String table) {
		SqlHelper.a(exportContext, table, strings[2], strings[44], columnNames, strings[35]);
	}

	public static boolean updateRow(ExportContext exportContext, String table, Attributes map) {
		return SqlHelper.a(exportContext, table, strings[20], columnNames, map);
	}

	public static boolean updateRowFromValue(ExportContext exportContext, String table, ClipSource object) {
		return object == null ? false
				: SqlHelper.a(exportContext, table, strings[44], columnNames, object.bU());
	}
	
	public static int deleteById(ExportContext exportContext, String table, int instanceId, ValueSource valueSource) {
		return deleteByIds(exportContext, table, CollectionUtils.b(new Integer[] { instanceId }),
				valueSource);
	}

	public static int deleteByIds(ExportContext exportContext, String table, List<Integer> instanceIds, ValueSource valueSource) {
		if(CollectionUtils.a((Collection<?>) instanceIds)) {
			return 0;
		}
		int curValueId = -1;

		// First, check if the current value is among the ids being removed
		if (valueSource.getClip(false) != null) {
			curValueId = (int) valueSource.getClip(false).am();
		}

		// Split the ids into batches of limited size and delete them
		// batch by batch.
		List<List<String>> idBatches = new ArrayList<List<String>>(); 
		List<String> defaultBatch = new ArrayList<String>();
		idBatches.add(defaultBatch);
		for (Integer id : instanceIds) {
			if (id == curValueId) {
				valueSource.setClip((ClipSource) null, true);
			}
			if (defaultBatch.size() > 10000) {
				defaultBatch = new ArrayList<String>();
				idBatches.add(defaultBatch);
			}
			defaultBatch.add(String.valueOf(id));
		}
		int result = 0;
		for (List<String> idsBatch : idBatches) {
			result += ExportContext.b(exportContext, table, strings[18], idsBatch);
		}
		Log.v.debug(strings[27] + instanceIds.size() + strings[14]);
		return result;
	}

	private static boolean updateRowByMap(ExportContext exportContext, String table, Attributes map) {
		return SqlHelper.a(exportContext, table, strings[44], columnNames, strings[35], map);
	}

	/**
	 * Updates the row of the given value. A value with ID 1 must not be updated.
	 */
	public static boolean updateRowByValue(ExportContext exportContext, String table, ClipSource value) {
		if (value == null) {
			return false;
		}
		assert value.am() != 1L;
		if (value.am() == 1L) {
		}
		assert value.am() != 1L;
		return updateRowByMap(exportContext, table, value.bU());
	}

	/**
	 * Queries the rows for the given id and returns the resultset. Don't forget to
	 * close() the resultset.
	 */
	public static ResultSet queryRows(ExportContext exportContext, String table, int parentObjectId, boolean returnOnlyValueColumns) {
		return SqlHelper.a(exportContext, table, strings[2], strings[44],
				columnNames, strings[28],
				parentObjectId, SqlType.INT, returnOnlyValueColumns, strings[35]);
	}

	/**
	 * Loads the rows for the given id. Errors are logged and the resultset is
	 * always closed. Returns null if the query gave no resultset.
	 */
	public static List<Attributes> loadRows(ExportContext exportContext, String table, int appId) {
		List<Attributes> result = null;
		ResultSet resultSet = queryRows(exportContext, table, appId, true);
		if (resultSet != null) {
			result = new ArrayList<Attributes>();
			try {
				for(; resultSet.next(); ) {
					Attributes bootattrs = readRow(resultSet);
					ClipSource value = ClipSource.h(bootattrs);
					Attributes cv = new Attributes();
					cv.a(strings[31], value);
					cv.a(strings[4], Integer.valueOf((int) bootattrs.b(strings[13])));
					result.add(cv);
				}
			} catch (Exception e) {
				Log.v.fatal(strings[30] + e.getMessage());
			}
			try {
				resultSet.close();
			} catch (Exception e) {
				Log.v.fatal(strings[1] + e.getMessage());
			}
		}
		return result;
	}

	public static Attributes readRow(ResultSet resultSet) {
		return SqlHelper.a(resultSet, columnNames);
	}

	/**
	 * Returns the text of the given column for a value.
	 */
	public static String formatCell(ClipSource value, String columnKey) {
		String stringValue = null;
		ImageListener wrapper = AppContext.a(value);
		if (wrapper == null) {
			Log.v.error(strings[19] + value.al() + strings[10]);
			return null;
		}
		if (columnKey.equals(strings[28])) {
			stringValue = String.valueOf(wrapper.au().t());
		} else if (columnKey.equals(strings[0])) {
			stringValue = String.valueOf(value.a7() ? 1 : 0);
		} else if (columnKey.equals(strings[7])) {
			stringValue = value.al();
			if (stringValue == null) {
				stringValue = "";
			}
		} else if (columnKey.equals(strings[35])) {
			stringValue = String.valueOf(value.am());
		} else if (columnKey.equals(strings[17])) {
			stringValue = String.valueOf(value.aX());
		} else if (columnKey.equals(strings[49])) {
			stringValue = value.aY();
			if (stringValue == null) {
				stringValue = "";
			}
		} else if (columnKey.equals(strings[43])) {
			stringValue = new Timestamp((value.cq() == null ? value.cw() : value.cq()).getTime()).toString();
		} else if (columnKey.equals(strings[3])) {
			stringValue = value.ck();
			if (stringValue == null) {
				stringValue = "";
			}
		} else if (columnKey.equals(strings[26])) {
			stringValue = String.valueOf(value.a9());
		} else if (columnKey.equals(strings[13])) {
			stringValue = String.valueOf(value.cK() != null ? value.cK().am() : 0L);
		} else if (columnKey.equals(strings[23])) {
			stringValue = value.cy().e();
		} else if (columnKey.equals(strings[8])) {
			stringValue = new Timestamp(value.cw().getTime()).toString();
		} else if (columnKey.equals(strings[11])) {
			stringValue = value.a_().getRed() + " " + value.a_().getGreen() + " " + value.a_().getBlue();
		}
		return stringValue;
	}

	public static boolean updateRowsWithValues(ExportContext exportContext, String table, List<ClipSource> values, Attributes attrs) {
		if (values == null || values.size() == 0) {
			return false;
		}
		String[] columns = new String[attrs.b()];
		String[] values2 = new String[attrs.b()];
		int index = 0;
		for (Map.Entry<String, Object> entry : attrs.c()) {
			String colname = entry.getKey();
			String colval = String.valueOf(entry.getValue());
			columns[index] = colname;
			values2[index] = colval;
			index++;
		}
		String[] valueIds = new String[values.size()];
		index = 0;
		for (ClipSource aValue : values) {
			valueIds[index] = String.valueOf(aValue.am());
			index++;
		}
		return SqlHelper.a(exportContext, table, strings[21], strings[44], columnNames, columns, values2,
				strings[37], valueIds);
	}

	/**
	 * Updates the given attributes for a single value.
	 */
	public static boolean updateRowsByValue(ExportContext exportContext, String table,
			ClipSource value, Attributes attrs) {
		List<ClipSource> values = new ArrayList<ClipSource>();
		values.add(value);
		return updateRowsWithValues(exportContext, table, values, attrs);
	}

	public static boolean writeToWorkbook(ExportContext exportContext, String table, XSSFWorkbook workbook) {
		return SqlHelper.a(exportContext, table, strings[2], strings[44],
				columnNames, workbook);
	}
}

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
		SqlHelper.createTable(exportContext, table, strings[2], strings[44], columnNames, new String[] { strings[35] });
		SqlHelper.addColumn(exportContext, table, strings[2], strings[44], columnNames,
				strings[13]);
		SqlHelper.addColumn(exportContext, table, strings[2], strings[44], columnNames,
				strings[3]);
		SqlHelper.addColumn(exportContext, table, strings[2], strings[44], columnNames, strings[49]);
		SqlHelper.addColumn(exportContext, table, strings[2], strings[44], columnNames,
				strings[17]);
		SqlHelper.addColumn(exportContext, table, strings[2], strings[44], columnNames,
				strings[8]);
		SqlHelper.addColumn(exportContext, table, strings[2], strings[44], columnNames,
				strings[23]);
		SqlHelper.addColumn(exportContext, table, strings[2], strings[44], columnNames,
				strings[43]);
		return SqlHelper.addColumn(exportContext, table, strings[2], strings[44], columnNames,
				strings[26]);
	}

	public static void writeValueField(ExportContext exportContext, String table) {
		SqlHelper.createTable(exportContext, table, strings[2], strings[44], columnNames, strings[35]);
	}

	public static boolean updateRow(ExportContext exportContext, String table, FieldValues map) {
		return SqlHelper.insertRow(exportContext, table, strings[20], columnNames, map);
	}

	public static boolean updateRowFromValue(ExportContext exportContext, String table, ClipSource object) {
		return object == null ? false
				: SqlHelper.insertRow(exportContext, table, strings[44], columnNames, object.getValues());
	}
	
	public static int deleteById(ExportContext exportContext, String table, int instanceId, ValueSource valueSource) {
		return deleteByIds(exportContext, table, CollectionUtils.asList(new Integer[] { instanceId }),
				valueSource);
	}

	public static int deleteByIds(ExportContext exportContext, String table, List<Integer> instanceIds, ValueSource valueSource) {
		if(CollectionUtils.isEmpty((Collection<?>) instanceIds)) {
			return 0;
		}
		int curValueId = -1;

		// First, check if the current value is among the ids being removed
		if (valueSource.getClip(false) != null) {
			curValueId = (int) valueSource.getClip(false).getId();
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
			result += ExportContext.deleteWhere(exportContext, table, strings[18], idsBatch);
		}
		Log.logger.debug(strings[27] + instanceIds.size() + strings[14]);
		return result;
	}

	private static boolean updateRowByMap(ExportContext exportContext, String table, FieldValues map) {
		return SqlHelper.updateRow(exportContext, table, strings[44], columnNames, strings[35], map);
	}

	/**
	 * Updates the row of the given value. A value with ID 1 must not be updated.
	 */
	public static boolean updateRowByValue(ExportContext exportContext, String table, ClipSource value) {
		if (value == null) {
			return false;
		}
		assert value.getId() != 1L;
		if (value.getId() == 1L) {
		}
		assert value.getId() != 1L;
		return updateRowByMap(exportContext, table, value.getValues());
	}

	/**
	 * Queries the rows for the given id and returns the resultset. Don't forget to
	 * close() the resultset.
	 */
	public static ResultSet queryRows(ExportContext exportContext, String table, int parentObjectId, boolean returnOnlyValueColumns) {
		return SqlHelper.select(exportContext, table, strings[2], strings[44],
				columnNames, strings[28],
				parentObjectId, SqlType.INT, returnOnlyValueColumns, strings[35]);
	}

	/**
	 * Loads the rows for the given id. Errors are logged and the resultset is
	 * always closed. Returns null if the query gave no resultset.
	 */
	public static List<FieldValues> loadRows(ExportContext exportContext, String table, int appId) {
		List<FieldValues> result = null;
		ResultSet resultSet = queryRows(exportContext, table, appId, true);
		if (resultSet != null) {
			result = new ArrayList<FieldValues>();
			try {
				for(; resultSet.next(); ) {
					FieldValues bootattrs = readRow(resultSet);
					ClipSource value = ClipSource.fromValues(bootattrs);
					FieldValues cv = new FieldValues();
					cv.put(strings[31], value);
					cv.put(strings[4], Integer.valueOf((int) bootattrs.get(strings[13])));
					result.add(cv);
				}
			} catch (Exception e) {
				Log.logger.fatal(strings[30] + e.getMessage());
			}
			try {
				resultSet.close();
			} catch (Exception e) {
				Log.logger.fatal(strings[1] + e.getMessage());
			}
		}
		return result;
	}

	public static FieldValues readRow(ResultSet resultSet) {
		return SqlHelper.readRow(resultSet, columnNames);
	}

	/**
	 * Returns the text of the given column for a value.
	 */
	public static String formatCell(ClipSource value, String columnKey) {
		String stringValue = null;
		ImageListener wrapper = AppContext.findListener(value);
		if (wrapper == null) {
			Log.logger.error(strings[19] + value.getName() + strings[10]);
			return null;
		}
		if (columnKey.equals(strings[28])) {
			stringValue = String.valueOf(wrapper.getValueSource().getId());
		} else if (columnKey.equals(strings[0])) {
			stringValue = String.valueOf(value.isActive() ? 1 : 0);
		} else if (columnKey.equals(strings[7])) {
			stringValue = value.getName();
			if (stringValue == null) {
				stringValue = "";
			}
		} else if (columnKey.equals(strings[35])) {
			stringValue = String.valueOf(value.getId());
		} else if (columnKey.equals(strings[17])) {
			stringValue = String.valueOf(value.getTypeId());
		} else if (columnKey.equals(strings[49])) {
			stringValue = value.getPrefix();
			if (stringValue == null) {
				stringValue = "";
			}
		} else if (columnKey.equals(strings[43])) {
			stringValue = new Timestamp((value.getDate() == null ? value.getCreationDate() : value.getDate()).getTime()).toString();
		} else if (columnKey.equals(strings[3])) {
			stringValue = value.getStatus();
			if (stringValue == null) {
				stringValue = "";
			}
		} else if (columnKey.equals(strings[26])) {
			stringValue = String.valueOf(value.getLength());
		} else if (columnKey.equals(strings[13])) {
			stringValue = String.valueOf(value.getParent() != null ? value.getParent().getId() : 0L);
		} else if (columnKey.equals(strings[23])) {
			stringValue = value.getFrame().toString();
		} else if (columnKey.equals(strings[8])) {
			stringValue = new Timestamp(value.getCreationDate().getTime()).toString();
		} else if (columnKey.equals(strings[11])) {
			stringValue = value.getColor().getRed() + " " + value.getColor().getGreen() + " " + value.getColor().getBlue();
		}
		return stringValue;
	}

	public static boolean updateRowsWithValues(ExportContext exportContext, String table, List<ClipSource> values, FieldValues attrs) {
		if (values == null || values.size() == 0) {
			return false;
		}
		String[] columns = new String[attrs.size()];
		String[] values2 = new String[attrs.size()];
		int index = 0;
		for (Map.Entry<Object, Object> entry : attrs.entrySet()) {
			String colname = (String) entry.getKey();
			String colval = String.valueOf(entry.getValue());
			columns[index] = colname;
			values2[index] = colval;
			index++;
		}
		String[] valueIds = new String[values.size()];
		index = 0;
		for (ClipSource aValue : values) {
			valueIds[index] = String.valueOf(aValue.getId());
			index++;
		}
		return SqlHelper.updateRows(exportContext, table, strings[21], strings[44], columnNames, columns, values2,
				strings[37], valueIds);
	}

	/**
	 * Updates the given attributes for a single value.
	 */
	public static boolean updateRowsByValue(ExportContext exportContext, String table,
			ClipSource value, FieldValues attrs) {
		List<ClipSource> values = new ArrayList<ClipSource>();
		values.add(value);
		return updateRowsWithValues(exportContext, table, values, attrs);
	}

	public static boolean writeToWorkbook(ExportContext exportContext, String table, XSSFWorkbook workbook) {
		return SqlHelper.exportWorkbook(exportContext, table, strings[2], strings[44],
				columnNames, workbook);
	}
}

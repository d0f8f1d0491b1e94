/*
 * Maps ArchiveFile objects to rows of a single table and back, handing all SQL work to SqlHelper.
 * A static initializer first rebuilds the string table, and every column, table and statement name
 * used below is an index into it, so nothing else here works until that block has run. The insert,
 * update, delete and select methods pass a connection name that ExportContext resolves, plus the
 * shared columnNames layout. toParamMap and getField are the two ways a record's properties become
 * values, as a whole key map or as one string per column.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordDao {

  /**
   * Column layout passed to every SqlHelper call, so the create, insert, select and readRow calls
   * all agree on the same order; unlike the other fields it is not final.
   */
  private static String[] columnNames;
  private static final String tableName;
  private static final String nameKey;
  /**
   * Filled only by the static block below; the public methods use fixed indexes into it, so
   * reordering its entries changes every statement.
   */
  private static final String[] stringTable;

  static {
    // Decodes the string table in chunks; each chunk is XOR-ed with a running mask.
    String[] strings = new String[36];
    int stringCount = 0;
    String data = "";
    int dataLength = data.length();
    char block = '\f';
    int index = -1;
    decode:
    while (true) {
      int key = 10;
      index++;
      String chunk = data.substring(index, index + block);
      int state = -1;
      while (true) {
        char[] dataChars = chunk.toCharArray();
        int i = 0;
        do {
          int mask;
          switch (i % 7) {
            case 0:
              mask = 95;
              break;
            case 1:
              mask = 106;
              break;
            case 2:
              mask = 48;
              break;
            case 3:
              mask = 42;
              break;
            case 4:
              mask = 77;
              break;
            case 5:
              mask = 126;
              break;
            default:
              mask = 87;
              break;
          }
          dataChars[i] = (char) (dataChars[i] ^ (key ^ mask));
          i++;
        } while (i < dataChars.length);
        String newString = new String(dataChars).intern();
        // The state tells the parts apart: -1 while decoding the first part, 0 for the second;
        // leaving the outer loop happens only once the second part runs out of data.
        switch (state) {
          case 0:
            strings[stringCount++] = newString;
            if ((index += block) < dataLength) {
              block = data.charAt(index);
              break;
            }
            break decode;
          default:
            strings[stringCount++] = newString;
            if ((index += block) < dataLength) {
              block = data.charAt(index);
              continue decode;
            }
            // second part of the table
            data = "";
            dataLength = data.length();
            block = '\b';
            index = -1;
            break;
        }
        key = 40;
        index++;
        chunk = data.substring(index, index + block);
        state = 0;
      }
    }

    stringTable = strings;

    // nameKey and the first entry of columnNames come from the same table entry, which is also the
    // column that deletes, selects and updates match on.
    nameKey = stringTable[20];

    tableName = stringTable[1];

    columnNames =
        new String[]{
            stringTable[20],
            stringTable[2],
            stringTable[29],
            stringTable[0],
            stringTable[27],
            stringTable[10],
            stringTable[9],
            stringTable[12],
            stringTable[18],
            stringTable[10],
            stringTable[22],
            stringTable[23],
            stringTable[21],
            stringTable[26],
            stringTable[34],
            stringTable[5],
            stringTable[3],
            stringTable[10],
            stringTable[30],
            stringTable[10]
        };
  }

  /**
   * Calls createTable with columnNames and a one-column key array, then two addColumn calls on the
   * same table; only the second addColumn's result is returned, so earlier failures are not
   * reflected. The tableName parameter hides the static field of the same name.
   */
  public static boolean purgeTable(ExportContext dbConnection, String tableName) {
    SqlHelper.createTable(dbConnection,
        tableName, stringTable[25], stringTable[1], columnNames,
        new String[]{stringTable[20]});
    SqlHelper
        .addColumn(dbConnection, tableName, stringTable[25], stringTable[1], columnNames,
            stringTable[3]);
    return SqlHelper
        .addColumn(dbConnection, tableName, stringTable[25], stringTable[1], columnNames,
            stringTable[30]);
  }

  /**
   * Here name serves both as the connection name and as the value passed to deleteAll, matched
   * against the key column.
   */
  public static void deleteByName(ExportContext dbConnection, String name) {
    SqlHelper
        .deleteAll(dbConnection, name, stringTable[19], stringTable[1], columnNames,
            stringTable[20]);
  }

  /**
   * Wraps the single file in a list so it takes the same prepared-statement path as the list
   * overload; a null file ends up binding no parameters.
   */
  public static int deleteRecord(ExportContext dbConnection, String name, ArchiveFile file) {
    List<ArchiveFile> records = CollectionUtils.asList(new ArchiveFile[]{file});

    return deleteRecordsPrepared(dbConnection, name, records);
  }

  @Deprecated
  public static int deleteRecord(ExportContext dbConnection, String name,
                                 List<ArchiveFile> archiveFiles) {
    if (CollectionUtils.isEmpty((Collection<?>) archiveFiles)) {
      return 0;
    }

    return deleteRecordsPrepared(dbConnection, name, archiveFiles);
  }

  /**
   * Builds one statement whose placeholder list has an entry for each non-null file, then binds
   * names in list order while skipping nulls, so positions stay aligned. For [a, null, b] it joins
   * two entries and binds parameter 1 to a's name and 2 to b's. Returns the affected row count, or
   * 0 for an empty list or when any exception is caught and logged.
   */
  public static int deleteRecordsPrepared(ExportContext dbConnection, String name,
                                 List<ArchiveFile> archiveFiles) {
    if (CollectionUtils.isEmpty((Collection<?>) archiveFiles)) {
      return 0;
    }

    StringBuilder builder = new StringBuilder(stringTable[32]);

    List<String> questionMarks = new ArrayList<>(archiveFiles.size());

    for (ArchiveFile next : archiveFiles) {
        if (next != null) {
          questionMarks.add("");
        }
    }

    builder.append(String.join(stringTable[16], questionMarks) + "");

    String query = builder.toString();

    // The connection is looked up by name in the context's map and not closed here; only the
    // statement is closed by the try block.
    Connection connection = dbConnection.connections.get(name);

    int result = 0;

    try (PreparedStatement preparedStatement = connection.prepareStatement(query)) {
      int parameter = 0;
      for (int i = 0; i < archiveFiles.size(); i++) {
        if (archiveFiles.get(i) == null) {
          continue;
        }
        preparedStatement.setString(++parameter, archiveFiles.get(i).getName());
      }

      result = preparedStatement.executeUpdate();
    } catch (Exception ex) {
      Log.logger.fatal(stringTable[7] + ex.getMessage());
    }

    return result;
  }

  /**
   * Copies the map into parallel column and value arrays in key order (two keys give two arrays of
   * length two), then collects one name per record so SqlHelper can update every row whose key
   * column matches any of them. Values are turned into text with String.valueOf, so a null value
   * becomes the text "null".
   */
  public static boolean updateRecords(ExportContext dbConnection, String name,
                                      ArrayList<ArchiveFile> records,
                                      FieldValues stringMaps) {
    if (CollectionUtils.isEmpty((Collection<?>) records)) {
      return false;
    }

    String[] setColumns = new String[stringMaps.size()];
    String[] setValues = new String[stringMaps.size()];
    int index = 0;
    for (int i = 0; i < stringMaps.size(); i++) {
      String key = (String) stringMaps.keyAt(i);
      String value = String.valueOf(stringMaps.get(key));

      setColumns[index] = key;
      setValues[index++] = value;
    }

    String[] names = new String[records.size()];

    int nameIndex = 0;

    for (ArchiveFile next : records) {
      names[nameIndex++] = "" + next.getName() + "";
    }

    boolean result = SqlHelper.updateRows(dbConnection, name, stringTable[25],
        stringTable[1], columnNames, setColumns, setValues, stringTable[20], names);

    return result;
  }

  /**
   * Convenience form: a one-element list, so the same empty-list and SqlHelper rules apply.
   */
  public static boolean updateRecord(ExportContext dbConnection, String name,
      ArchiveFile record, FieldValues stringMaps) {
    ArrayList<ArchiveFile> records = new ArrayList<>();

    records.add(record);

    return updateRecords(dbConnection, name, records, stringMaps);
  }

  /**
   * The answer comes from hasRecord alone; the map built from the record does not affect it.
   */
  public static boolean containsRecord(ExportContext dbConnection, String name,
      ArchiveFile record) {
    FieldValues attributes = toParamMap(record);

    return hasRecord(dbConnection, name, record);
  }

  /**
   * Despite the name, this goes through SqlHelper.updateRow with a different statement entry and
   * table entry from the other insert methods.
   */
  public static boolean insertRecord(ExportContext dbConnection, String name,
                                     FieldValues stringMaps) {
    return SqlHelper.updateRow(dbConnection, name, stringTable[24], columnNames, stringTable[14],
        stringMaps);
  }

  public static boolean insertValues(ExportContext dbConnection, String name,
                                     FieldValues stringMaps) {
    return SqlHelper
        .insertRow(dbConnection, name, stringTable[1], columnNames, stringMaps);
  }

  public static boolean insertEntity(ExportContext dbConnection, String name,
                                     ArchiveFile archiveFile) {
    return SqlHelper.insertRow(dbConnection, name, stringTable[1], columnNames,
        toParamMap(archiveFile));
  }

  /**
   * Makes exactly the same call as queryWhere.
   */
  public static ResultSet queryByColumn(ExportContext dbConnection, String name, String col, Object val,
                                        SqlType type, boolean and) {
    return SqlHelper.select(dbConnection, name, stringTable[25], stringTable[1], columnNames,
        col, val, type, and, stringTable[20]);
  }

  public static ResultSet queryWhere(ExportContext dbConnection, String name, String col, Object val, 
      SqlType type, boolean and) {
    return SqlHelper.select(dbConnection, name, stringTable[25], stringTable[1], columnNames,
        col, val, type, and, stringTable[20]);
  }

  /**
   * True when the name lookup returns at least one row. A null result set counts as not found, and
   * an exception while stepping through rows is logged at debug level, leaving the answer based on
   * rows counted so far.
   */
  public static boolean hasRecord(ExportContext dbConnection, String name, ArchiveFile record) {
    boolean result = false;
    int found = 0;

    String nameKey = stringTable[20];

    ResultSet resultSet = queryWhere(dbConnection, name, nameKey, record.getName(),
        SqlType.STRING, false);
    if (resultSet != null) {
      try {
        while (resultSet.next()) {
          found++;
        }
      } catch (Exception ex) {
        Log.logger.debug(Log.describe(ex));
      }
    }

    if (found == 0) {
      result = false;
    } else {
      result = true;
    }

    return result;
  }

  /**
   * Reads the current row of the result set in columnNames order; the caller must already have
   * positioned it.
   */
  public static FieldValues readRow(ResultSet resultSet) {
    FieldValues result = SqlHelper.readRow(resultSet, columnNames);

    return result;
  }

  /**
   * Returns one property of the file as text for the given column, or null when the type matches
   * no case. Each case compares with equals after the hash match, because different strings can
   * share a hash code. The scene is fetched before the switch, so the document and scene are read
   * even for types that do not need them.
   */
  public static String getField(final ArchiveFile archiveFile, String type) {
    String value = null;

    Scene2 scene = archiveFile.getDocument().getScene();
    switch (type.hashCode()) {
      case -1528310836:
        if (type.equals(stringTable[21])) {
          // Converting to Timestamp gives the JDBC text form, for example "2020-01-02 03:04:05.0",
          // rather than Date's own toString.
          value = new Timestamp(archiveFile.getModified().getTime()).toString();
        }
        break;
      case -909688281:
        if (type.equals(stringTable[22])) {
          value = String.valueOf(archiveFile.getSize());
        }
        break;
      case -757077946:
        if (type.equals(stringTable[18])) {
          value = archiveFile.getNote();
          // Most branches turn a null property into an empty string, so callers get null only for
          // an unmatched type.
          value = (value == null ? "" : value);
        }
        break;
      case 2388619:
        if (type.equals(stringTable[20])) {
          value = archiveFile.getName();
          value = (value == null ? "" : value);
        }
        break;
      case 47858183:
        if (type.equals(stringTable[3])) {
          value = archiveFile.getFileType().toString();
          value = (value == null ? "" : value);
        }
        break;
      case 180211188:
        if (type.equals(stringTable[9])) {
          value = java.util.Objects.toString(archiveFile.getPath(), null);
          value = (value == null ? "" : value);
        }
        break;
      case 332622639:
        if (type.equals(stringTable[34])) {
          value = archiveFile.getOwner().getLabel();
          value = (value == null ? "" : value);
        }
        break;
      case 460497107:
        if (type.equals(stringTable[30])) {
          value = archiveFile.getHash();
          value = (value == null ? "" : value);
        }
        break;
      case 759388801:
        if (type.equals(stringTable[29])) {
          value = archiveFile.getCreatedAt().toString();
          value = (value == null ? "" : value);
        }
        break;
      case 1458602441:
        if (type.equals(stringTable[27])) {
          value = scene.getName();
          value = (value == null ? "" : value);
        }
        break;
      default:
        break;
    }

    return value;
  }

  /**
   * Builds the key-to-value map that insertEntity writes; values keep their own types (size,
   * created date, Timestamp) instead of the strings getField produces.
   */
  public static FieldValues toParamMap(ArchiveFile record) {
    Scene2 scene = record.getDocument().getScene();

    FieldValues result = new FieldValues();

    result.put(stringTable[20], record.getName());

    String[] flags = ExportContext.checkFlags();

    result.put(stringTable[28], record.getCreatedAt());
    result.put(stringTable[31], scene.getStatus().toString());
    result.put(stringTable[4], record.getPath());
    result.put(stringTable[11], record.getNote());
    result.put(stringTable[33], record.getSize());
    result.put(stringTable[35], new Timestamp(record.getModified().getTime()));

    // Only the owner label is defaulted to an empty string; a null note, path or hash is stored as
    // null.
    String label = record.getOwner().getLabel();
    if (label == null) {
      label = "";
    }

    result.put(stringTable[8], label);
    result.put(stringTable[15], record.getFileType().toString());
    result.put(stringTable[6], record.getHash());

    // When checkFlags returns a non-null array, Checks.require is called with the negation of
    // Checks.enabled().
    if (flags != null) {
      Checks.require(!Checks.enabled());
    }

    return result;
  }

  /**
   * Passes the workbook to SqlHelper with this table's names and column layout, returning its
   * result unchanged.
   */
  public static boolean importWorkbook(ExportContext dbConnection, String name, XSSFWorkbook workbook) {
    boolean result = SqlHelper.importWorkbook(dbConnection, name, stringTable[25],
        stringTable[1], columnNames, workbook);
    return result;
  }

}

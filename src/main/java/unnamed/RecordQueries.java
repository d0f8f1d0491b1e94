/*
 * Maps editor objects to rows of one database table and back, and runs that table's schema
 * changes, counts, imports and workbook export through SqlHelper and plain SQL statements. The
 * static initializer fills labels with a string table and builds columnNames from it once; every
 * method then reads those two shared arrays for column names, SQL text, log prefixes and file
 * suffixes. Editors become FieldValues maps through toValues, EnumMaps through toFieldMap or
 * single strings through getFieldValue, and these are then inserted or updated by row identifier.
 * updateClassIds writes into the column that updateSchema adds last, so on an older table the
 * schema update has to run first.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Holds only static members, so callers pass an ExportContext and a table name to each call and no
 * per-table state is kept here.
 */
public class RecordQueries {

   /**
    * Column list handed to every SqlHelper call and to mapRow; it is assigned only in the static
    * initializer, and some labels appear in it more than once.
    */
   private static String[] columnNames;

   /**
    * String table of 99 entries filled in order by the static initializer; every index used in the
    * class points into this array.
    */
   private final static String[] labels;

   static
   {
      // Decodes the string table: each chunk is XOR-encoded, the character after a chunk gives the next chunk's length
      final String[] decoded = new String[99];
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      // Starting chunk length and key for the first blob; the second blob starts with its own
      // values set further down.
      int chunkLength = 18;
      int key = 11;
      boolean lastBlob = false;
      int pos = -1;
      while (true)
      {
         // pos starts at -1, so the first chunk begins at 0; after each chunk pos sits on the
         // length character, and this increment steps past it, e.g. a first chunk of 18 leaves pos
         // at 18 and the next chunk starts at 19.
         pos++;
         final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
         int j = 0;
         do
         {
            final int mask;
            // The mask repeats every seven characters of a chunk and is XORed with the blob's key,
            // e.g. position 8 gives 8 % 7 = 1 and uses the case 1 mask.
            switch (j % 7)
            {
               case 0:
                  mask = 78;
                  break;
               case 1:
                  mask = 103;
                  break;
               case 2:
                  mask = 62;
                  break;
               case 3:
                  mask = 119;
                  break;
               case 4:
                  mask = 45;
                  break;
               case 5:
                  mask = 109;
                  break;
               default:
                  mask = 103;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            j++;
         }
         while (j < chars.length);
         // Interning makes equal strings share one instance; the lookups in getFieldValue still
         // compare with equals.
         decoded[count++] = new String(chars).intern();

         pos += chunkLength;
         // More text remains in this blob, so the character at pos is read as a number giving the
         // next chunk's length.
         if (pos < blobLength)
         {
            chunkLength = blob.charAt(pos);
            continue;
         }
         // The second blob has been fully read, which ends the loop.
         if (lastBlob)
         {
            break;
         }
         // Switches to the second blob with a new starting length and key; pos is reset to -1 so
         // the next increment lands on 0.
         blob = "";
         blobLength = blob.length();
         chunkLength = 14;
         key = 7;
         lastBlob = true;
         pos = -1;
      }
      labels = decoded;

      // The order here is the column order handed to SqlHelper and readRow; the five columns added
      // by updateSchema sit near the end, in the same relative order as its calls.
      columnNames = new String[]
      {
         labels[51],
         labels[44],
         labels[52],
         labels[3],
         labels[8],
         labels[74],
         labels[31],
         labels[67],
         labels[53],
         labels[74],
         labels[89],
         labels[13],
         labels[85],
         labels[69],
         labels[72],
         labels[13],
         labels[66],
         labels[4],
         labels[68],
         labels[79],
         labels[29],
         labels[6],
         labels[92],
         labels[57],
         labels[9],
         labels[96],
         labels[56],
         labels[84],
         labels[73],
         labels[86],
         labels[25],
         labels[86],
         labels[28],
         labels[86],
         labels[48],
         labels[86],
         labels[14],
         labels[1],
         labels[38],
         labels[88],
         labels[59],
         labels[86],
         labels[10],
         labels[47],
         labels[20],
         labels[33],
         labels[5],
         labels[33],
         labels[61],
         labels[4],
         labels[18],
         labels[62],
         labels[58],
         labels[23],
         labels[26],
         labels[7],
         labels[70],
         labels[13]
      };
   }

   /**
    * Creates the table with labels[51] as its single key column, the same entry that the update,
    * select and import methods treat as the row identifier.
    */
   public static void createTable(final ExportContext context, final String tableName)
   {
      SqlHelper.createTable(context, tableName, labels[2], labels[17],
            columnNames,
            labels[51]);
   }

   /**
    * @return the result of the last column addition
    */
   public static boolean updateSchema(final ExportContext context, final String tableName)
   {
      // Uses the overload that takes a key array, so an upgraded table is keyed on labels[51]
      // together with labels[8], the column toValues fills with the site id.
      SqlHelper.createTable(context, tableName, labels[2], labels[17],
            columnNames, new String[]
            {
               labels[51], labels[8]
            });
      // Each addColumn call adds one column; the results of these four calls are discarded and
      // only the fifth is returned.
      SqlHelper.addColumn(context, tableName, labels[2], labels[17],
            columnNames,
            labels[61]);
      SqlHelper.addColumn(context, tableName, labels[2], labels[17],
            columnNames,
            labels[18]);
      SqlHelper.addColumn(context, tableName, labels[2], labels[17],
            columnNames,
            labels[58]);
      SqlHelper.addColumn(context, tableName, labels[2], labels[17],
            columnNames,
            labels[26]);
      return SqlHelper.addColumn(context, tableName, labels[2], labels[17],
            columnNames,
            labels[70]);
   }

   /**
    * reads the class name of every row and writes the matching class id back
    *
    * @param context
    * @param tableName
    */
   public static void updateClassIds(final ExportContext context, final String tableName)
   {
      ResultSet res = null;
      // The query runs on a plain statement, not a prepared one.
      final Statement stmt = context.createStatement(tableName, (StatementType) StatementMode.SIMPLE);

      final String queryTxt = labels[75];

      try
      {
         // If the query fails, both messages are logged, res stays null and the method returns
         // without updating anything.
         res = stmt.executeQuery(queryTxt);
      }
      catch (final Exception ex)
      {
         AppLog.logger.fatal(new StringBuilder().append(labels[36])
               .append(ex.getMessage()).toString());
         AppLog.logger.fatal(new StringBuilder().append(labels[77]).append(queryTxt).toString());
      }

      if (res != null)
      {
         try
         {
            while (res.next())
            {
               // Column 1 is the row identifier and column 2 the class name, which ClassIds maps
               // to the numeric id written back.
               final int tagID = res.getInt(1);
               final int level = ClassIds.idOf(res.getString(2));

               // One update per row writes into labels[70], the same column toValues fills from
               // getClassId, matched on the row's identifier.
               SqlHelper.updateColumn(context, tableName, labels[17],
                     columnNames,
                     labels[70],
                     level,
                     tagID);
            }

         }
         catch (final Exception e)
         {
            // An exception here stops processing the remaining rows, but the close below still
            // runs.
            AppLog.logger.fatal(new StringBuilder().append(labels[27])
                  .append(e.getMessage()).toString());
         }
         try
         {
            // Closing is in its own try, so it runs whether or not the loop above finished.
            res.close();
         }
         catch (final Exception ex)
         {
            AppLog.logger.fatal(new StringBuilder().append(labels[27])
                  .append(ex.getMessage()).toString());
         }
      }
   }

   /**
    * @param context
    * @param tableName
    * @param tagID
    * @return number of matching rows
    */
   public static int countById(final ExportContext context, final String tableName, final int tagID)
   {
      // Wraps the single id in a one-element list so both count methods share one query path.
      final List<Integer> list = CollectionUtils.asList(new Integer[] { tagID });
      return countByIdList(context, tableName, list);
   }

   /**
    * @param context
    * @param tableName
    * @param tagIDList
    * @return number of matching rows, 0 for an empty list
    */
   public static int countByIdList(final ExportContext context, final String tableName,
         final List<Integer> tagIDList)
   {
      // An empty list returns 0 without touching the database.
      if (CollectionUtils.isEmpty((Collection) tagIDList)) return 0;

      String conditionString = labels[63];
      // The condition text labels[63] and the id list are combined by ExportContext.countWhere.
      return ExportContext.countWhere(context, tableName, conditionString, tagIDList);
   }

   /**
    * @param context
    * 		SQL class to interact with the DB
    * @param tableName
    * 		Name of the controlled tables
    * @param editorsList
    * 		Editor set to update
    * @param params
    * 		attributes to change for each Editor instance
    * @return
    * 		true if it's working
    */
   public static boolean updateFields(final ExportContext context, final String tableName,
         final List<Editor> editorsList, final FieldValues params)
   {
      boolean ret = true;

      // Both arrays have one slot per entry, and fields[i] pairs with values[i] by iteration
      // order.
      final String[] fields = new String[params.size()];
      final String[] values = new String[params.size()];

    /*
     * copy the keys of the Entries into one array and copy the values into the
     * other
     */
      int tmp = 0;
      for (Iterator<?> localIterator = params.entrySet().iterator(); localIterator.hasNext();)
      {
         final Map.Entry<?, ?> i = (Map.Entry<?, ?>) localIterator.next();
         final String key = (String) i.getKey();
         // String.valueOf turns every value into text, e.g. Integer 3 becomes "3" and a null value
         // becomes the four-letter string "null".
         final String value = String.valueOf(i.getValue());
         fields[tmp] = key;
         values[tmp] = value;
         tmp++;
      }

      // size the array according to the number of idents
      int j2 = 0;

      // This first pass only counts the editors so conditionTags can be sized to hold one id each.
      for (Iterator<Editor> localIterator = editorsList.iterator(); localIterator.hasNext();)
      {
         final Editor ed = localIterator.next();
         ++j2;
      }

      final String[] conditionTags = new String[j2];
      int krs = 0;

      // get identValues
      for (Iterator<Editor> localIterator2 = editorsList.iterator(); localIterator2.hasNext();)
      {
         final Editor ed2 = localIterator2.next();
         // Ids go in as strings, in the list's order.
         conditionTags[krs] = String.valueOf(ed2.getId());
         krs++;
      }

      // All editors are changed in one call that sets the same fields to the same values on every
      // row whose labels[51] matches one of the ids.
      ret = SqlHelper.updateRows(context, tableName, labels[2], labels[17], columnNames,
            fields, values, labels[51], conditionTags);
      return ret;
   }

   /**
    * change the values of a single record
    *
    * @param context
    * @param tableName
    * @param editor
    * @param params
    * 		attributes to change
    * @return
    * 		true if executedUpdate was ok
    */
   public static boolean updateField(final ExportContext context, final String tableName,
         final Editor editor, final FieldValues params)
   {
      // Wraps the single editor in a list so the change takes the same path as a batch update.
      final List<Editor> editorList = new ArrayList<Editor>();
      editorList.add(editor);

      return updateFields(context, tableName, editorList, params);
   }

   /**
    * update all fields of the record with current values
    *
    * @param context
    * @param tableName
    * @param editor
    * @return
    */
   public static boolean updateRecord(final ExportContext context, final String tableName,
         final Editor editor)
   {
      // toValues returns null for an editor without a site node, and that null is what
      // updateValues then receives.
      return updateValues(context, tableName, toValues(editor));
   }

   /**
    * update all fields of the record with the given values
    *
    * @param context
    * @param tableName
    * @param valuesMap
    * @return
    */
   public static boolean updateValues(final ExportContext context, final String tableName,
         final FieldValues valuesMap)
   {
      // The row is found through labels[51], so valuesMap has to carry that key with the record's
      // id.
      return SqlHelper.updateRow(context, tableName, labels[17],
            columnNames, labels[51], valuesMap);
   }

   /**
    * add a new entry to the table
    *
    * @param context
    * @param tableName
    * @param valuesMap
    * @return
    */
   public static boolean insertValues(final ExportContext context, final String tableName,
         final FieldValues valuesMap)
   {
      // Writes exactly the keys present in valuesMap; unlike insertRecord it passes labels[17].
      return SqlHelper.insertRow(context, tableName, labels[17],
            columnNames, valuesMap);
   }

   /**
    * add a new entry to the table
    *
    * @param context
    * @param tableName
    * @param editor
    * @return
    */
   public static boolean insertRecord(final ExportContext context, final String tableName,
         final Editor editor)
   {
      // Uses labels[19] where insertValues passes labels[17], so the two insert paths do not hand
      // SqlHelper the same argument.
      return SqlHelper.insertRow(context, tableName, labels[19],
            columnNames, toValues(editor));
   }

   /**
    * @param context
    * @param tableName
    * @param condition
    * 		condition that must be appended after the where
    * @param stIdent
    * @param dataType
    * @param taggedRes
    * @return the selected rows
    */
   public static ResultSet queryFiltered(final ExportContext context, final String tableName,
         final String condition, final Object stIdent, final SqlType dataType,
         final boolean taggedRes)
   {
      // Passes the caller's condition, parameter and type straight through, with labels[51] as the
      // identifier column.
      return SqlHelper.select(context, tableName, labels[2], labels[17],
            columnNames, condition, stIdent, dataType,
            taggedRes, labels[51]);
   }

   /**
    * add a copy of the given row with a new identifier, remapping the
    * referenced ids and copying the attached file
    *
    * @return
    */
   public static boolean importRow(final ExportContext context, final String tableName,
         final ResultSet set, final int newCurrentID, final int newFamilyID,
         final FieldValues mapIdent, final FieldValues mapclassIDs, final String dirPath)
   {
      boolean ret = true;
      // set must already be positioned on a row, since mapRow reads its current row.
      final FieldValues valuesMap = mapRow(set);

    /* changes the ident to the destinationValue */
      valuesMap.put(labels[51], newCurrentID);

      // A positive value in labels[31] is translated through mapclassIDs, anything else becomes
      // -1, e.g. 5 becomes whatever mapclassIDs holds for 5 and 0 becomes -1; every positive value
      // met needs an entry, since a missing one gives null on unboxing.
      final int OLDIDDE = (Integer) valuesMap.get(labels[31]) > 0 ? (Integer) mapclassIDs
            .get((Integer) valuesMap.get(labels[31])) : -1;
      valuesMap.put(labels[31], OLDIDDE);

      // labels[53], the column toValues fills with the group id, is always remapped through
      // mapIdent with no positive check, so mapIdent must hold every value found there.
      final int parentSite = (Integer) mapIdent.get((Integer) valuesMap
            .get(labels[53]));
      valuesMap.put(labels[53], parentSite);

      final String attachedFileRecord = (String) valuesMap.get(labels[20]);

      /* change the physical attached file if needed */
      if (!CollectionUtils.isNullOrEmpty(attachedFileRecord))
      {
         // The copy stays in dirPath and is named from the new id plus labels[91], e.g. id 42
         // gives "42" followed by that suffix.
         final Path file = Paths.get(dirPath, attachedFileRecord);
         final Path newFile = Paths.get(dirPath, (newCurrentID + labels[91]));
         // REPLACE_EXISTING overwrites a file left by an earlier import, and COPY_ATTRIBUTES keeps
         // file attributes such as the modification time.
         final CopyOption[] options = new CopyOption[] { StandardCopyOption.REPLACE_EXISTING,
               StandardCopyOption.COPY_ATTRIBUTES };
         try
         {
            Files.copy(file, newFile, options);
         }
         catch (final IOException e)
         {
            // A failed copy is only logged, so the row is still inserted and labels[20] still
            // holds the old file name, since the map entry is never changed.
            AppLog.logger.error(AppLog.stackTrace(e));
         }
      }
      // ret starts true, so the result equals the insert's result.
      ret &= insertValues(context, tableName, valuesMap);

      return ret;
   }

   /**
    * @param editor
    * @return
    */
   public static boolean importFile(final ExportContext context, final String tableName,
         final Editor editor, final int newCurrentID,
         final String dirPath)
   {
      boolean ret = true;
      // Same steps as importRow but built from a live editor, so there is no group or labels[31]
      // remapping, and the copy takes labels[45] as its suffix instead of labels[91].
      final FieldValues valuesMap = toValues(editor);

    /* changes the ident to the destinationValue */
      valuesMap.put(labels[51], newCurrentID);

      /* change the physical attached file if needed */
      final String attachedFileRecord = (String) valuesMap.get(labels[20]);
      if (!CollectionUtils.isNullOrEmpty(attachedFileRecord))
      {
         final Path file = Paths.get(dirPath, attachedFileRecord);
         final Path newFile = Paths.get(dirPath, (newCurrentID + labels[45]));
         final CopyOption[] options = new CopyOption[] { StandardCopyOption.REPLACE_EXISTING,
               StandardCopyOption.COPY_ATTRIBUTES };
         try
         {
            Files.copy(file, newFile, options);
         }
         catch (final IOException e)
         {
            AppLog.logger.error(AppLog.stackTrace(e));
         }
      }

      ret &= insertValues(context, tableName, valuesMap);

      return ret;
   }

   /**
    * @param context
    * @param tableName
    * @param recordIdentifier
    * @return
    */
   public static int countRows(final ExportContext context, final String tableName,
         final int recordIdentifier)
   {
      // Passing -1 turns the extra filter off, since countRowsWhere applies it only above 0.
      return countRowsWhere(context, tableName, -1 /* no additional filter */,  recordIdentifier);
   }
   /**
    * @param context
    * @param tableName
    * @param filterIdentifier
    * 		additional filter, only used if greater than 0
    * @param recordIdentifier
    * @return
    */
   public static int countRowsWhere(final ExportContext context, final String tableName,
         final int filterIdentifier, final int recordIdentifier)
   {
      int res_ = 0;

      ResultSet set = null;
      final Statement stmt = context.createStatement(tableName, (StatementType) StatementMode.SIMPLE);

      String additionalFilter = "";
      // 0 and negative values leave the filter empty.
      if (filterIdentifier > 0)
      {
         additionalFilter = labels[24] + filterIdentifier;
      }

      // The query is plain concatenation, e.g. recordIdentifier 7 with filter 3 gives labels[49] +
      // "7" + labels[24] + "3".
      final String queryTxt = labels[49] + recordIdentifier + additionalFilter;

      try
      {
         // On failure set stays null and the method returns 0.
         set = stmt.executeQuery(queryTxt);
      }
      catch (final Exception ex)
      {
         AppLog.logger.fatal(new StringBuilder().append(labels[55]).append(ex.getMessage()).toString());
         AppLog.logger.fatal(new StringBuilder().append(labels[90]).append(queryTxt).toString());
      }

      if (set != null)
      {
         try
         {
            // Only the first column of the first row is read; an empty result leaves the count at
            // 0.
            if (set.next())
            {
               res_ = set.getInt(1);
            }
         }
         catch (final Exception ex)
         {
            AppLog.logger.fatal(new StringBuilder().append(labels[40])
                  .append(ex.getMessage()).toString());
         }
         try
         {
            set.close();
         }
         catch (final Exception e)
         {
            AppLog.logger.fatal(new StringBuilder().append(labels[98])
                  .append(e.getMessage()).toString());
         }

      }
      return res_;
   }

   /**
    * @param set
    * @return the values of the current row
    */
   public static FieldValues mapRow(final ResultSet set)
   {
      // Reads only the current row, with keys taken from columnNames.
      return SqlHelper.readRow(set, RecordQueries.columnNames);

   }

   /**
    * convert a field of the editor to its string value
    *
    * @param editor
    * @param field
    * @return the value, or null if the field is unknown or the editor has no site node
    */
   public static String getFieldValue(final Editor editor, final String field)
   {
      String res_ = null;
      // Without a site node every field yields null after an error is logged; with one, a field
      // that matches none of the branches also yields null.
      final SiteNode localFileSytem = SiteLookup.findSiteNode(editor);

      if (localFileSytem != null)
      {
         // Text fields turn null into "", while flags are written as "1" or "0".
         if (field.equals(labels[22]))
         {
            res_ = editor.getSiteNodePath();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[93]))
         {
            res_ = String.valueOf(editor.isDisplayedInTopView() ? 1 : 0);
         }
         else if (field.equals(labels[64]))
         {
            // java.sql.Date.toString gives the yyyy-mm-dd form and drops the time of day.
            final java.sql.Date creationDate = new java.sql.Date(editor.getCreationDate().getTime());
            res_ = creationDate.toString();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[71]))
         {
            res_ = String.valueOf(editor.isDisplayedByDefault() ? 1 : 0);
         }
         else if (field.equals(labels[97]))
         {
            final Timestamp creationTs = new Timestamp(editor.getCreationDate().getTime());
            // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, so the time is kept, unlike
            // the date branch.
            res_ = creationTs.toString();
         }
         else if (field.equals(labels[54]))
         {
            // The runtime class is used, so a subclass yields its own name.
            res_ = editor.getClass().getName();
         }
         else if (field.equals(labels[37]))
         {
            res_ = String.valueOf(editor.isDisplayedInPovView() ? 1 : 0);
         }
         else if (field.equals(labels[50]))
         {
            res_ = String.valueOf(editor.getCreatorId());
         }
         else if (field.equals(labels[39]))
         {
            res_ = editor.getHyperlink();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[41]))
         {
            res_ = String.valueOf(editor.getId());
         }
         else if (field.equals(labels[46]))
         {
            // retrieve the ID of the current Site
            res_ = String.valueOf(localFileSytem.getSite().getId());
         }
         else if (field.equals(labels[15]))
         {
            res_ = editor.getName();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[60]))
         {
            res_ = editor.getComments();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[34]))
         {
            res_ = String.valueOf(editor.isPickingContributor() ? 1 : 0);
         }
         else if (field.equals(labels[82]))
         {
            // Text is taken from getMetadata directly, whereas toValues first loads it into a
            // MetadataTree.
            res_ = editor.getMetadata().toText();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[76]))
         {
            // Falls back to the creation date when no modification date is set.
            final java.sql.Date lastModifiedDate = new java.sql.Date(editor.getLastModifiedDate() == null ? editor
                  .getCreationDate().getTime() : editor.getLastModifiedDate().getTime());
            res_ = lastModifiedDate.toString();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[32]))
         {
            // This field, like the two other constant branches, always yields an empty string.
            res_ = "";
         }
         else if (field.equals(labels[12]))
         {
            res_ = editor.getAttachedFile();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[21]))
         {
            res_ = String.valueOf(editor.getTypeCode());
         }
         else if (field.equals(labels[65]))
         {
            res_ = editor.getSpecificData();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[0]))
         {
            final Timestamp lastModifiedTS = new Timestamp(editor.getLastModifiedDate() == null ? editor
                  .getCreationDate().getTime() : editor.getLastModifiedDate().getTime());
            res_ = lastModifiedTS.toString();
         }
         else if (field.equals(labels[80]))
         {
            res_ = editor.getSrcLocatorName();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[83]))
         {
            res_ = String.valueOf(editor.isCommentEditingAllowed() ? 1 : 0);
         }
         else if (field.equals(labels[42]))
         {
            res_ = "";
         }
         else if (field.equals(labels[16]))
         {
            res_ = String.valueOf(editor.getClassId());
         }
         else if (field.equals(labels[94]))
         {
            res_ = String.valueOf(editor.isDisplayedIn3D() ? 1 : 0);
         }
         else if (field.equals(labels[35]))
         {
            res_ = editor.getCreatorName();
            res_ = (res_ == null) ? "" : res_;
         }
         else if (field.equals(labels[81]))
         {
            res_ = "";
         }
      }
      else
      {
         AppLog.logger.error(labels[11] + editor.getName() + labels[30]);
         res_ = null;
      }
      return res_;
   }

   /**
    * Convert the editor to a Map of values to insert or update in an internal table
    * 
    * @param editor The editor to convert
    * @return The Map of the record field values, or null if the editor has no site node
    */
   public static FieldValues toValues(final Editor editor)
   {
      final FieldValues map = new FieldValues();

      // The id is cast to int before it is stored.
      map.put(labels[51], (int) editor.getId());
      map.put(labels[52], editor.getClass().getName());

      // retrieve the ID of the current Site
      final SiteNode localFileSytem = SiteLookup.findSiteNode(editor);
      // Returning here drops the two entries already put, and callers receive null.
      if (localFileSytem == null)
      {
         AppLog.logger.error(labels[87] + editor.getName()
               + labels[95]);
         return null;
      }
      map.put(labels[8], localFileSytem.getSite().getId());

      // These columns always get fixed values: -1 here, 0 for labels[89] and "" for labels[9] and
      // labels[61].
      map.put(labels[43], -1);
      map.put(labels[53], (int) editor.getGroupId());
      map.put(labels[89], 0);
      map.put(labels[85], editor.getSrcLocatorName());
      map.put(labels[72], editor.getCreatorId());
      map.put(labels[66], editor.getCreatorName());
      map.put(labels[68], new java.sql.Date(editor.getCreationDate().getTime()));
      // the last modification date falls back to the creation date when it isn't set
      map.put(labels[29], editor.getLastModifiedDate() == null ? new java.sql.Date(
         editor.getCreationDate().getTime()) : new java.sql.Date(editor.getLastModifiedDate().getTime()));
      map.put(labels[92], editor.getName());
      map.put(labels[9], "");
      // Flags are stored as the ints 1 or 0, unlike toFieldMap, which stores Booleans.
      map.put(labels[56], editor.isDisplayedIn3D() ? 1 : 0);
      map.put(labels[73], editor.isDisplayedInTopView() ? 1 : 0);
      map.put(labels[25], editor.isDisplayedInPovView() ? 1 : 0);
      map.put(labels[28], editor.isDisplayedByDefault() ? 1 : 0);
      map.put(labels[48], editor.isPickingContributor() ? 1 : 0);
      map.put(labels[14], editor.getComments());
      map.put(labels[38], editor.getHyperlink());
      map.put(labels[59], editor.isCommentEditingAllowed() ? 1 : 0);
      map.put(labels[10], editor.getSpecificData());
      map.put(labels[20], editor.getAttachedFile());
      map.put(labels[5], editor.getSiteNodePath());
      map.put(labels[61], "");

      map.put(labels[18], new java.sql.Timestamp(editor.getCreationDate().getTime()));
      // the last modification timestamp falls back to the creation date when it isn't set
      map.put(labels[58], editor.getLastModifiedDate() == null ?  new java.sql.Timestamp(editor.getCreationDate().getTime())
            : new java.sql.Timestamp(editor.getLastModifiedDate().getTime()));

      // Metadata goes through a MetadataTree before being turned into text, and null text is
      // stored as "".
      final MetadataTree tree = new MetadataTree();
      tree.load(editor.getMetadata());
      final String treeText = tree.toText();
      map.put(labels[26], treeText == null ? "" : treeText);
      map.put(labels[70], editor.getClassId());

      return map;
   }

   /**
    * Convert the editor to a Map of values indexed on their field name
    * 
    * @param editor The editor to convert
    * @param set The fields to convert
    * @return The Map of the record field values, or null if the editor has no site node
    */
   public static Map<RecordField, Object> toFieldMap(final Editor editor, final Set<RecordField> set)
   {
      // An EnumMap keeps entries in the enum's declaration order, whatever order the set gives.
      final Map<RecordField, Object> map = new EnumMap<RecordField, Object>(RecordField.class);

      // A null editor or an empty set returns an empty map, not null.
      if ((editor != null) && !CollectionUtils.isEmpty((Collection) set))
         for (final RecordField recordField : set)

            switch (recordField)
            {
            case ID:
            {
               map.put(RecordField.ID, editor.getId());
               break;
            }
            case CLASSNAME:
            {
               map.put(RecordField.CLASSNAME, editor.getClass().getName());
               break;
            }
            case IDDE:
            {
               // retrieve the ID of the current Site
               final SiteNode localFileSytem = SiteLookup.findSiteNode(editor);
               if (localFileSytem != null)
               {
                  map.put(RecordField.IDDE, localFileSytem.getSite().getId());
               }
               else
               {
                  AppLog.logger.error(labels[87] + editor.getName()
                        + labels[95]);
                  // A missing site node discards the fields already collected and returns null for
                  // the whole call.
                  return null;
               }
               break;
            }
            case CONSTITUANTID:
            {
               // Constant values, as toValues uses for its fixed columns.
               map.put(RecordField.CONSTITUANTID, -1);
               break;
            }
            case GROUPID:
            {
               map.put(RecordField.GROUPID, (int) editor.getGroupId());
               break;
            }
            case SRCLOCATORID:
            {
               map.put(RecordField.SRCLOCATORID, 0);
               break;
            }
            case SRCLOCATORNAME:
            {
               map.put(RecordField.SRCLOCATORNAME, editor.getSrcLocatorName());
               break;
            }
            case CREATORID:
            {
               map.put(RecordField.CREATORID, editor.getCreatorId());
               break;
            }
            case CREATORNAME:
            {
               map.put(RecordField.CREATORNAME, editor.getCreatorName());
               break;
            }
            case DATECREATION:
            {
               map.put(RecordField.DATECREATION, new java.sql.Date(editor.getCreationDate().getTime()));
               break;
            }
            case DATELASTMODIFIED:
            {
               map.put(RecordField.DATELASTMODIFIED, editor.getLastModifiedDate() == null ?  new java.sql.Date(editor.getCreationDate().getTime())
                     : new java.sql.Date(editor.getLastModifiedDate().getTime()));
               break;
            }
            case NAME:
            {
               map.put(RecordField.NAME, editor.getName());
               break;
            }
            case STATIONDRAWORDERS:
            case SRCLOCATORACQUISITIONKEY:
            {
               map.put(recordField, "");
               break;
            }
            case DISPLAYEDIN3D:
            {
               // Flags here are Booleans, not the 1 or 0 ints that toValues stores.
               map.put(RecordField.DISPLAYEDIN3D, editor.isDisplayedIn3D());
               break;
            }
            case DISPLAYEDINTOPVIEW:
            {
               map.put(RecordField.DISPLAYEDINTOPVIEW, editor.isDisplayedInTopView());
               break;
            }
            case DISPLAYEDINPOVVIEW:
            {
               map.put(RecordField.DISPLAYEDINPOVVIEW, editor.isDisplayedInPovView());
               break;
            }
            case DISPLAYEDBYDEFAULT:
            {
               map.put(RecordField.DISPLAYEDBYDEFAULT, editor.isDisplayedByDefault());
               break;
            }
            case PICKINGCONTRIBUTOR:
            {
               map.put(RecordField.PICKINGCONTRIBUTOR, editor.isPickingContributor());
               break;
            }
            case COMMENTS:
            {
               map.put(RecordField.COMMENTS, editor.getComments());
               break;
            }
            case HYPERLINK:
            {
               map.put(RecordField.HYPERLINK, editor.getHyperlink());
               break;
            }
            case ALLOWCOMMENTEDITING:
            {
               map.put(RecordField.ALLOWCOMMENTEDITING, editor.isCommentEditingAllowed());
               break;
            }
            case SPECIFICDATA:
            {
               map.put(RecordField.SPECIFICDATA, editor.getSpecificData());
               break;
            }
            case ATTACHEDFILE:
            {
               map.put(RecordField.ATTACHEDFILE, editor.getAttachedFile());
               break;
            }
            case SITENODEPATH:
            {
               map.put(RecordField.SITENODEPATH, editor.getSiteNodePath());
               break;
            }
            case DATECREATIONTS:
            {
               map.put(RecordField.DATECREATIONTS, new java.sql.Timestamp(editor.getCreationDate().getTime()));
               break;
            }
            case DATELASTMODIFIEDTS:
            {
               map.put(RecordField.DATELASTMODIFIEDTS, editor.getLastModifiedDate() == null ?  new java.sql.Timestamp(editor.getCreationDate().getTime())
                     : new java.sql.Timestamp(editor.getLastModifiedDate().getTime()));
               break;
            }
            case METADATA:
            {
               final MetadataTree metaData = new MetadataTree();
               metaData.load(editor.getMetadata());
               // Stored as toText returns it, without the null-to-"" step that toValues applies.
               map.put(RecordField.METADATA, metaData.toText());
               break;
            }
            case CLASSID:
            {
               map.put(RecordField.CLASSID, editor.getClassId());
               break;
            }
            default:
            {
               // Any constant without its own case is left out of the map.
               break;
            }
            }
      return map;
   }

   /**
    * get a list of FieldValues to be used to persist the editors
    *
    * @param editors
    *        - the records to persist, null entries are skipped
    * @return
    */
   public static List<FieldValues> toValuesList(final List<Editor> editors)
   {
      // Capacity is the full list size, even though null entries are skipped.
      final List<FieldValues> valuesList = new ArrayList<FieldValues>(editors.size());
      for (Iterator<Editor> localIterator = editors.iterator(); localIterator.hasNext();)
      {
         final Editor editor = localIterator.next();
         if (editor != null)
         {
            // An editor without a site node still adds an element, since toValues returns null for
            // it.
            valuesList.add(toValues(editor));
         }
      }
      return valuesList;
   }

   public static boolean writeWorkbook(final ExportContext context, final String tableName, final XSSFWorkbook excelBytes)
   {
      // Passes labels[78] where the other SqlHelper calls pass labels[2], with the same column
      // list.
      return SqlHelper.exportWorkbook(context, tableName, labels[78],
            labels[17], columnNames, excelBytes);
   }

}

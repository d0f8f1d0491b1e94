/*
 * Backs a Swing table that lists ArrayHelper rows, one per file, across ten fixed columns whose
 * titles and cell classes come from ColumnIndex2. Cell reads and writes first map the column index
 * through ResultTableModel2.columnOrder to a ColumnIndex2 value, then call the matching
 * ArrayHelper getter or setter. addRow and removeRow fire table events themselves. Changes made
 * elsewhere need refresh or updateRows before attached tables repaint. Failures while reading or
 * writing a cell are logged with a prefix from messages and then swallowed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -1849750454719642016L;
	/**
	 * The live row storage. getRows returns this same list, so edits made through it fire no event
	 * until refresh is called.
	 */
	List<ArrayHelper> rows = new ArrayList<ArrayHelper>();

	/**
	 * Titles and classes are built in one fixed ColumnIndex2 order, so index i in columnNames and
	 * in columnClasses describes the same column.
	 */
	String[] columnNames = {ColumnIndex2.FILETYPE.getTitle(), ColumnIndex2.FILEPATH.getTitle(), ColumnIndex2.FILENAME.getTitle(), ColumnIndex2.FILEEXT.getTitle(), ColumnIndex2.ID.getTitle(), ColumnIndex2.OUTPUTNAME.getTitle(), ColumnIndex2.POSITION.getTitle(), ColumnIndex2.STATUS.getTitle(), ColumnIndex2.STATE.getTitle(), ColumnIndex2.COMMENT.getTitle()};
	
	Class<?>[] columnClasses = {ColumnIndex2.FILETYPE.getType(), ColumnIndex2.FILEPATH.getType(), ColumnIndex2.FILENAME.getType(), ColumnIndex2.FILEEXT.getType(), ColumnIndex2.ID.getType(), ColumnIndex2.OUTPUTNAME.getType(), ColumnIndex2.POSITION.getType(), ColumnIndex2.STATUS.getType(), ColumnIndex2.STATE.getType(), ColumnIndex2.COMMENT.getType()};

	final ResultTableModel2 owner;

    FileTableModel(ResultTableModel2 owner) {
    	this.owner = owner;
	}

	public void refresh() {
    	fireTableDataChanged();
    }

    /**
     * The inclusive range goes straight to AbstractTableModel, so updateRows(2, 4) repaints rows
     * 2, 3 and 4.
     */
    public void updateRows(int row1, int row2) {
    	fireTableRowsUpdated(row1, row2);
    }
    
    /**
     * ArrayList.remove throws IndexOutOfBoundsException for a bad index, and then no event fires.
     */
    public void removeRow(int row) {
    	rows.remove(row);
      	fireTableDataChanged();
    }
    
    @Override
	public int getRowCount()
    {
      return rows.size();
    }

    @Override
	public int getColumnCount()
    {
      return columnNames.length;
    }

    @Override
	@SuppressWarnings("synthetic-access")
	public Object getValueAt(int row, int column)
    {
      try
      {
        // A bad row or column index throws here and lands in the catch below, which logs the error
        // and returns null instead of passing the exception on.
        switch (ResultTableModel2.columnOrder[column]) {
        case FILETYPE:
        	return rows.get(row).getFileType();
        case COMMENT:
            return rows.get(row).getComment();
        case FILEPATH:
        	return rows.get(row).getFilePath();
        case FILEEXT:
        	return rows.get(row).getFileExt();
        case FILENAME:
        	return rows.get(row).getFileName();
        case ID:
        	return rows.get(row).getId();
        case OUTPUTNAME:
        	return rows.get(row).getOutputName();
        case POSITION:
        	return rows.get(row).getPosition();
        case STATE:
        	return rows.get(row).getState();
        case STATUS:
        	return rows.get(row).getStatus();
        default:
        	return null;
        }
      }
      catch (Exception e)
      {
    	  Log.logger.error(messages[0] + e.toString());
    	  return null;
      }
    }

    public List<ArrayHelper> getRows() {
    	return rows;
    }
    
    public ArrayHelper getRow(int rowIndex) {
    	return rows.get(rowIndex);
    }

    public int addRow(ArrayHelper row) {
      rows.add(row);
      // The index is read after the add, so adding to a table that already holds three rows
      // returns 3.
      int lastIndex = getRowCount()-1;
	  fireTableDataChanged();
	  return lastIndex;
    }

    @Override
	public String getColumnName(int column)
    {
      return columnNames[column];
    }

    /*
     * JTable uses Class to determine how to render the cell.  A renderer for NUMBERS is much different than one for TEXT!
     */
    @Override
	public Class<?> getColumnClass(int column)
    {
      return columnClasses[column];
    }

    @Override
	public boolean isCellEditable(int row, int column)
    {
      // Cells never open for editing in the table UI, but code can still change them through
      // setValueAt.
      return false;
    }
    
    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
      try
      {
    	// This stays true for every column that maps to a setter. Only the default branch clears
    	// it, so an unmapped column fires no event.
    	boolean update = true;
	  	  
	    switch (ResultTableModel2.columnOrder[column]) {
	    case STATE:
	      // A value of the wrong class throws ClassCastException, which is caught below. The row
	      // is then left unchanged and no event fires.
	      rows.get(row).setState(((Integer)aValue).intValue());
	      break;
	    case COMMENT:
	      rows.get(row).setComment((String)aValue);
	      break;
	    // The path, extension and name columns all hand the value to the same setFile call.
	    case FILEPATH:
	      rows.get(row).setFile((String)aValue);
	      break;
	    case FILEEXT:
	      rows.get(row).setFile((String)aValue);
	      break;
	    case FILENAME:
	      rows.get(row).setFile((String)aValue);
	      break;
	    case ID:
	      rows.get(row).setId(((Integer)aValue).intValue());
	      break;
	    case OUTPUTNAME:
	      rows.get(row).setOutputName((String)aValue);
	      break;
	    case POSITION:
	      rows.get(row).setPosition((String)aValue);
	      break;
	    case STATUS:
          rows.get(row).setStatus(((Integer)aValue).intValue());
          break;
	    case FILETYPE:
		  rows.get(row).setFileType((FileTypeRules)aValue);
	      break;
	    default:
	      update = false;
	    }
	      
	    if (update) fireTableRowsUpdated(row, column);
	  	      
      }
      catch (Exception e)
      {
    	  Log.logger.error(messages[1] + e.toString());
      }
    }

    /**
     * Entry 0 prefixes read failures and entry 1 prefixes write failures. The static block below
     * fills both once, when the class loads.
     */
    private final static String[] messages;

    static {
		String encoded = "";
		int encodedLength = encoded.length();
		String[] decoded = new String[2];
		int decodedCount = 0;
		char partLength = '\u0016';
		int index = -1;
		while (true) {
			index++;
			char[] chars = encoded.substring(index, index + partLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 118;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 92;
					break;
				}
				chars[i] = (char) (chars[i] ^ (65 ^ mask));
			}
			decoded[decodedCount++] = new String(chars).intern();
			// each entry is preceded by a character holding the length of the next one
			if ((index += partLength) < encodedLength) {
				partLength = encoded.charAt(index);
				continue;
			}
			break;
		}
		messages = decoded;
	}
}

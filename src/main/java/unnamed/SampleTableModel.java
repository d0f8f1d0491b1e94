package unnamed;

import javax.swing.table.AbstractTableModel;

class SampleTableModel extends AbstractTableModel
{
   private static final long serialVersionUID = 1L;
   private String columnNames[];
   private Object data[][];

   final SampleTableOwner config;
   
   SampleTableModel(SampleTableOwner config) {
      this.config = config;
      columnNames = new String[] {labels[26], labels[3], labels[2], labels[20],
         labels[12]};
         data = new Object[][] { {labels[4], labels[19], labels[0], new Integer(5),
            new Boolean(false)},
            {labels[14], labels[5], labels[25], new Integer(3),
               new Boolean(true)},
               {labels[10], labels[6], labels[23], new Integer(2),
                  new Boolean(false)},
                  {labels[17], labels[16], labels[21], new Integer(20),
                     new Boolean(true)},
                     {labels[1], labels[8], labels[7], new Integer(10),
                        new Boolean(false)} };
   }

   @Override
public int getColumnCount()
   {
      return columnNames.length;
   }

   @Override
public int getRowCount()
   {
      return data.length;
   }

   @Override
public String getColumnName(int col)
   {
      return columnNames[col];
   }

   @Override
public Object getValueAt(int row, int col)
   {
      return data[row][col];
   }

   /*
    * JTable uses Class to determine how to render the cell. A renderer for
    * NUMBERS is much different than one for TEXT!
    */
   @Override
public Class<?> getColumnClass(int col)
   {
      for (Object[] row : data)
         if (row[col] != null)
            return row[col].getClass();
      return Object.class;
   }

   @Override
public boolean isCellEditable(int row, int col)
   {
      if (col < 2)
         return false;
      else
         return true;
   }

   @Override
public void setValueAt(Object value, int row, int col)
   {
      if (config.debug)
      {
         System.out.println(labels[22] + "" + row + "" + col + labels[15]
        		 + value + labels[11] + value.getClass() + "");
      }

      data[row][col] = value;
      fireTableCellUpdated(row, col);

      if (config.debug)
      {
         System.out.println(labels[24]);
         dumpData();
      }
   }

   private void dumpData()
   {
      int numRows = getRowCount();
      int numCols = getColumnCount();
      for (int i = 0; i < numRows; i++)
      {
         System.out.print(labels[18] + i + "");
         for (int j = 0; j < numCols; j++)
         {
            System.out.print(labels[13] + data[i][j]);
         }
         System.out.println();
      }
      System.out.println(labels[9]);
   }

   private final static String[] labels;
   
   static {
	    String encoded = 
	    		"";
		int encodedLength = encoded.length();
		String[] decoded = new String[27];
		int decodedCount = 0;
		char partLength = '\f';
		int encodedStringIndex = -1;
		int seed = 50;
		boolean secondBlock = false;
		while (true) {
			encodedStringIndex++;
			char[] decodedCharArray = encoded.substring(encodedStringIndex,
					encodedStringIndex + partLength).toCharArray();
			for (int i = 0; i < decodedCharArray.length; i++) {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 58;
					break;
				case 4:
					mask = 64;
					break;
				case 5:
					mask = 6;
					break;
				default:
					mask = 47;
					break;
				}
				decodedCharArray[i] = (char) (decodedCharArray[i] ^ (seed ^ mask));
			}
			decoded[decodedCount++] = new String(decodedCharArray).intern();
			// each entry is preceded by a character holding the length of the next one
			if ((encodedStringIndex += partLength) < encodedLength) {
				partLength = encoded.charAt(encodedStringIndex);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// the remaining labels come from a second block decoded with another seed
			encoded = "";
			encodedLength = encoded.length();
			partLength = '\u0006';
			encodedStringIndex = -1;
			seed = 32;
			secondBlock = true;
		}
		labels = decoded;
	}
}

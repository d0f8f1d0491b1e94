/*
 * Holds the pages read from an index file and keeps two image panels, their title bars and a tree
 * table in step with them. openFile records the index path and derives a backup path next to it,
 * and can then call readIndex. readIndex parses key/value lines into Page2 records, then
 * readPoints restores marks and marker points from the backup file, and refreshTable rebuilds the
 * tree view. showPage loads a page's two images into the left and right panels, while writeIndex
 * and writeMarked write the pages back out; the field current is shared by all of these.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import model.ImageSize;
import model.Point2;

public class Workspace implements PageEventListener {
		
	/**
	 * Replaced by a new list on every readIndex call; the table, the writers and showFirst all
	 * iterate this list.
	 */
	public ArrayList<Page2> pages = null;
	
	public ImagePanel leftView = null;
	public ImagePanel rightView = null;
	
	public PageStore model = null;
	public TreeTable treeTable = null;
	
	/**
	 * Shared cursor: readIndex uses it for the page being filled, readPoints for the matched page,
	 * and showPage for the displayed page, each overwriting it.
	 */
	public Page2 current   = null;
	
	public String sourcePath = null;
	/**
	 * Set only by openFile; if readIndex runs without it, readPoints gets null and only logs the
	 * resulting exception.
	 */
	public String backupPath = null;
		
	public TitleBar leftTitle;
	public TitleBar rightTitle;
	
	/**
	 * Filled once by the static block; messages, file keys and column names in this class are all
	 * looked up here by index.
	 */
	private static final String[] strings;
	
	static {
		// Decodes the string table from two packed blocks of length-prefixed chunks
		String[] table = new String[48];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk's length is fixed here; each later length is read from the character
		// that follows the previous chunk.
		int chunkLength = 5;
		int pos = -1;
		int key = 18;
		boolean lastBlock = false;
		while (true) {
			// pos starts at -1, so the first chunk begins at 0 and each later one begins just past
			// its length character.
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				int mask;
				// The mask repeats every 7 characters within a chunk and is combined with the
				// block's key before each character is transformed.
				switch (n % 7) {
					case 0:
						mask = 127;
						break;
					case 1:
						mask = 25;
						break;
					case 2:
						mask = 118;
						break;
					case 3:
						mask = 53;
						break;
					case 4:
						mask = 25;
						break;
					case 5:
						mask = 37;
						break;
					default:
						mask = 94;
						break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			// Characters remain after the chunk, so the one at pos gives the next chunk's length.
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			// The first block is used up, so the second block starts with its own first length and
			// key; lastBlock ends the loop once that block is also used up.
			packed = "";
			packedLength = packed.length();
			chunkLength = 2;
			pos = -1;
			key = 79;
			lastBlock = true;
		}
		strings = table;
	}
	
	/**
	 * PageStore gets a back-reference to this workspace; treeTable stays null until the first
	 * refreshTable call builds it.
	 */
	public Workspace() {
		pages = new ArrayList<>();
		model = new PageStore(this);
	}
	
	public void openFile(String path, boolean readIndex, boolean multiDatasetRead) {
		sourcePath = path;
		
		// The source path is split at pos into a folder part, which keeps the character at pos,
		// and a name part; the backup file is that name with strings[4] in front, in the same
		// folder.
		int pos = sourcePath.replace("", "").lastIndexOf("");
		String folder = sourcePath.substring(0,pos+1);
		String fileName = sourcePath.substring(pos+1);
		backupPath = folder+strings[4]+fileName;
		
		if (readIndex)
		    readIndex(sourcePath, multiDatasetRead);
	}
	
	/**
	 * Lines with fewer than two parts after the split are skipped. A strings[16] key starts a new
	 * page, and the other keys fill fields of the current page. If a field key comes before any
	 * page start, current is null, the exception shows the error dialog, and pages keeps what was
	 * parsed so far.
	 */
	public void readIndex(String sourcePath, boolean multiDatasetRead) {
		
		pages = new ArrayList<>();
		
	    try {		
	    	String prefix = "";
    		// In multi-dataset mode each stored path is prefixed with the index file's parent
    		// folder.
    		if (multiDatasetRead)
    			prefix = new File(sourcePath).getParent().replace("", "")+"";
    			    		
    		FileReader fileReader = new FileReader(sourcePath);
    		BufferedReader bufferedReader = new BufferedReader(fileReader);
    		
    		String inputLine = null;
    		current = null;
    		
    		while ( (inputLine = bufferedReader.readLine()) != null) {
				String[] currentLine= inputLine.split(strings[46]);
				if (currentLine.length > 1) {
					String key = currentLine[0];
					String value= currentLine[1];					
					if (key.equals(strings[16])) {
						// A page's image sizes are read only once its record is complete, that is,
						// when the next page starts or after the last line.
						if (current != null)
			    	    	ArchiveFile.readImageSizes(current);
						
						current = new Page2();
				
						pages.add(current);
						
						current.d = value.trim();
						
						if (multiDatasetRead)
						    current.d = prefix+current.d;
		
						File file = new File(current.d);
						// c holds the folder of d and is the base for the relative path stored in
						// e.
						current.c = file.getParent();
					} else if (key.equals(strings[42])) {
						
						current.g = value.trim();
						
						if (multiDatasetRead)
							current.g = prefix+current.g;

						int pos = current.g.lastIndexOf("");
						current.name = current.g.substring(pos+1);

						pos = current.name.lastIndexOf("");
						current.name = current.name.substring(0,pos);
						
						// pages.size() counts the page just added, so the first page gets
						// strings[35] followed by 1, then 2, and so on.
						current.id = strings[35]+pages.size();
						
						File file = new File(current.g);
						// f holds the folder of g and is the base for the relative path stored in
						// h.
						current.f = file.getParent();
					} else if (key.equals(strings[44])) {
						current.h = current.f+""+value.trim();
						
						new File(current.h).exists();
					} else if (key.equals(strings[5])) {
						current.e = current.c+""+value.trim();
						
						current.e = current.e.replace("", "");
					}
				}
    		}
    		
    		if (current != null)
    			ArchiveFile.readImageSizes(current);
    		
    		bufferedReader.close();
    		fileReader.close();
    		
	    } catch (Exception e) {
	    	Log.logger.debug(Log.stackTrace(e));
	    	// Returning here skips readPoints and refreshTable, so the table keeps showing its
	    	// previous contents.
	    	JOptionPane.showMessageDialog(null, strings[41]+sourcePath+strings[25]+Log.stackTrace(e), strings[7], JOptionPane.ERROR_MESSAGE);
	    	return;
	    }
	    
	    // Points are read only after pages exist, because each line of the backup file is matched
	    // against the pages' g paths.
	    readPoints(backupPath);
	    refreshTable(pages);
	}
	
	/**
	 * A missing file is only logged. Each line holds a path, optionally followed by two points.
	 * Any parse error ends the read, and pages matched before it keep their marks.
	 */
	public void readPoints(String path) {
	
		try {
			
			if (!new File(path).exists()) {
				Log.logger.debug(strings[30]+path);
				return;
			}
			
    		FileReader fileReader = new FileReader(path);
    		
    		BufferedReader bufferedReader = new BufferedReader(fileReader);
    		String inputLine = null;
    		current = null;
    		
    		while ( (inputLine = bufferedReader.readLine()) != null) {
    	
    			String key = "";
    			Point2 pointL = null;
    			Point2 pointR = null;
    			
    			if (inputLine.contains("")) {
    			
	        		String currentLine[] = inputLine.split("");
	        		
	        		key = currentLine[0].trim();
	        		
	        		// Each point field is "x y" split on a space, so "12.5 40" gives Point2(12.5,
	        		// 40.0); missing fields throw and end the read.
	        		String[] point = currentLine[1].split(" ");
	        		float x = Float.parseFloat(point[0].trim());
	        		float y = Float.parseFloat(point[1].trim());
	    			pointL = new Point2(x,y);
	    			
	    			point = currentLine[2].split(" ");	
	        		x = Float.parseFloat(point[0].trim());
	        		y = Float.parseFloat(point[1].trim());
	    			pointR = new Point2(x,y);
    			} else {
	        		key = inputLine.trim();
    			}
    			
    			if (!key.equals("")) {
    			
    				String path2 = key.replace("", "");
    				path2 = path2.replace(strings[20], "");
    				
    				int pos = path2.indexOf(strings[23]);
    				// Only the text from 10 characters past the match is kept; the page paths
    				// below are cut in the same way before the comparison.
    				if (pos > -1)
    					path2 = path2.substring(pos+10);
    				
    				current = null;
    				for (Page2 p:pages) {
    					path = p.g.replace("", "");
    					path = path.replace(strings[39], "");
    					
        				pos = path.indexOf(strings[36]);
        				if (pos > -1)
        					path = path.substring(pos+10);
        				
    					// Matching ignores case, and the first page that matches wins.
    					if (path.equalsIgnoreCase(path2)) {
    						current = p;
    						break;
    					}
    				}
    
    				// Lines that match no page are skipped.
    				if (current == null)
    					continue;
    				
    				current.marked = true;
    				
    				if (pointL != null && pointR != null) {
    					// Markers are replaced only when both points were read; showPage creates
    					// markers only when they are null, so these loaded points are kept.
    					current.i = new Marker(null);
    					current.i.setPoint(pointL);
    					
    					current.j = new Marker(null);
    					current.j.setPoint(pointR);
    				}
    			 }
    			
    		}
    		
    		bufferedReader.close();
    		fileReader.close();
	    	
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	} // readPoints()
	
	/**
	 * Writes one line per marked page, in the format readPoints parses: the g path, plus both
	 * points only when both markers hold a point. If the file can't be opened, the failure is
	 * logged and nothing is written.
	 */
	public void writeMarked(String path) {
		PrintWriter printWriter = null;
		
		try {
			printWriter = new PrintWriter(new FileWriter(path));
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		
		if (printWriter!=null) {			
			for (Page2 page:pages) {			
				if (page.marked) {
					String outString = page.g;
					
					String p1 = null;
					String p2 = null;
					
					if (page.i != null)
						if (page.i.getPoint() != null) {
							Point2 point2 = page.i.getPoint();
							p1 = ""+point2.x+" "+point2.y;
						}
					
					if (page.j != null)
						if (page.j.getPoint() != null) {
							Point2 point2 = page.j.getPoint();
							p2 = ""+point2.x+" "+point2.y;
						}
			
					if (p1 != null && p2 != null)
						outString += ""+p1+""+p2;
		
					printWriter.println(outString);
				}
			}			
			printWriter.close();
		}
	}
	
	/**
	 * Writes four key-prefixed path lines per page, plus strings[17] for marked pages; printing
	 * "\n" with println ends each record with a blank line.
	 */
	public void writeIndex(String path) {
		PrintWriter printWriter = null;
		
		try {
			printWriter = new PrintWriter(new FileWriter(path));
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		
		if (printWriter!=null) {			
			for (Page2 page:pages) {			
				printWriter.println(strings[34]+page.d);
				printWriter.println(strings[37]+page.e);
				printWriter.println(strings[11]+page.g);
				printWriter.println(strings[8]+page.h);

				if (page.marked)
					printWriter.println(strings[17]);
				
				printWriter.println("\n");
			}
			printWriter.close();
		}
	}
	
	/**
	 * The first call builds the TreeTable, sets its column widths and registers it with the model;
	 * later calls only swap in the new tree model and reset widths.
	 */
	public void refreshTable(ArrayList<Page2> pages) {
		
		model.load(pages);
    	
    	String columns[]= new String[]{strings[22],strings[18],strings[47]};
    	String titles[] = new String[]{strings[6], strings[19],strings[27]};
    	
    	ColumnModel cm = model.getModel(); 
    	
    	ResultTreeModel tm = new ResultTreeModel(cm, Arrays.asList(columns), Arrays.asList(titles));
    	
    	tm.addTreeModelListener(new TreeListener());
    	
    	if (treeTable == null) {
    		Attributes2 widths = new Attributes2();
    		widths.setChild(strings[31], new Attributes2());
    		List handlerClasses = new ArrayList<>();;
    		handlerClasses.add(strings[28]);

    		TreeTableConfig tc = new TreeTableConfig(null, widths, handlerClasses, strings[26], 500);
    		treeTable = new TreeTable(this,tm, tc, 20);
    		treeTable.setSortable(true);
    		
        	treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
        	treeTable.getColumnModel().getColumn(1).setPreferredWidth(150);
        	treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
    		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        	model.register(treeTable);
        	return;
    	}
    	
        treeTable.setTreeTableModel(tm);
        treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
        treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	} // refresh table
		
	public void showSelection(Item2 selected, boolean setModel) {		
		showPage(selected.getPage(), true);
	}
	
	/**
	 * Each side has its own try, so a failure on the left still lets the right panel load, and a
	 * failed side shows strings[32] or strings[21] in its title.
	 */
	public void showPage(Page2 page, boolean drawOvelay) {	
		
		current = page;
		
		// ---- left panel : mapped to page.e
	
		String v = "";
		
		try {		
			
			v = page.e;
			
			int pos10 = v.indexOf(strings[1]);
			if (pos10 > -1) {
				String if1Title = v.substring(pos10+9);
				
				int pos11 = if1Title.indexOf(strings[2]);
				// If strings[2] is missing, pos11 is -1 and substring(0, -2) throws, so the catch
				// sets the error title.
				String prot = if1Title.substring(0,pos11-1);
				String hint  = if1Title.substring(pos11+4);
								
				leftTitle.setTitleText(strings[3] + prot + strings[13] + hint + "");
			}
			
			BufferedImage emU1 = ImageIO.read(new File(v));
			
			leftView.setImage(emU1);

			if (page.i == null) {
				page.i = new Marker(emU1);
				// The default marker is at the image centre with integer division: a 1025x768
				// image gives (512, 384).
				page.i.setPoint(new Point2(emU1.getWidth()/2, emU1.getHeight()/2));
			}
	
			if (emU1 != null)
				page.k = new ImageSize(emU1.getWidth(), emU1.getHeight());
			else
				Log.logger.error(strings[15]+v);			
			
			leftView.addOverlay(0,page.i,drawOvelay);
			
		} catch (Exception e) {
			
			Log.logger.error(strings[29]+v);
			
			leftView.setImage((BufferedImage)(null));
			leftTitle.setTitleText(strings[32]+v+strings[12]);
		}
		
		// ---- right panel : mapped to page.h
		
		try {			
			v = page.h;
			
			int pos10 = v.indexOf(strings[33]);
			if (pos10 > -1) {
				String if1Title = v.substring(pos10+9);
				
				int pos11 = if1Title.indexOf(strings[9]);
				String prot = if1Title.substring(0,pos11-1);
				String hint  = if1Title.substring(pos11+4);
				
				rightTitle.setTitleText(strings[24] + prot + strings[10] + hint + "");
			}
			
			BufferedImage emU2 = ImageIO.read(new File(v));
	
			rightView.setImage(emU2);

			if (page.j == null) {
				page.j = new Marker(emU2);
				
				if (emU2 != null)
					page.j.setPoint(new Point2(emU2.getWidth()/2, emU2.getHeight()/2));
			}
	
			if (emU2 != null)
				page.l = new ImageSize(emU2.getWidth(), emU2.getHeight());
			
			rightView.addOverlay(0,page.j,drawOvelay);

		} catch (Exception e) {
			
			Log.logger.error(strings[14]+v);

			rightView.setImage((BufferedImage)(null));
			rightTitle.setTitleText(strings[21]+v+strings[38]);
		}
		
	}
	
	/**
	 * Shows every page once without overlays so each can report isLoaded, then shows the first
	 * page with overlays; an empty list makes pages.get(0) throw.
	 */
	public void showFirst() {
    	
    	for (Page2 page:pages) {
    		if (page != null) {
    			showPage(page, false);
    			current.isLoaded();
    			current = null;
    		} else {
    			Log.logger.error(strings[40]);
    		}
    	}
    	
    	current = pages.get(0);
    	showPage(current, true);
    	
    	Log.logger.info(strings[43]);
	}

	@Override
	public void onEdit(StateEvent state) {
		Attributes2 info = state.getAttributes();
		
		// The panel and point come from the event's attributes under fixed keys; a value of
		// another type throws ClassCastException.
		ImagePanel p = (ImagePanel)info.get(strings[0]);
		
		Point2 point = (Point2)info.get(strings[45]);
	}
}

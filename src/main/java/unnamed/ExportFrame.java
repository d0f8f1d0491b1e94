/*
 * Builds and runs a Swing window that loads a tree of datasets from a chosen path and writes its
 * samples out as text. The constructor lays out the path row, the format, range and filter
 * settings, a log area and the start and exit buttons. Browsing or dropping a path leads to
 * validatePath and loadTree, which store the loaded tree in a shared field and enable the start
 * button. Start runs runExport on a new thread, which formats each sample through formatSample
 * into one shared buffer and posts every Swing change back through invokeLater.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class ExportFrame extends JFrame
{
	/** decoded string table */
	private static final String[] strings;

	static {
		// The table has a fixed 125 slots, so the data must hold at most that many segments across
		// both passes or the store into decoded fails.
		String[] decoded = new String[125];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Segment length for the first segment of the first pass; each later length is read from
		// the character that follows a segment.
		int partLength = '>';
		int position = -1;
		int pass = 1;
		while (true) {
			// Position is advanced past the length character before the substring is taken, so
			// each segment starts one character after its length marker.
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				// The key cycles through seven values by index within the segment, so position 7
				// uses the same key as position 0.
				switch (index % 7) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 87;
					break;
				case 4:
					key = 4;
					break;
				case 5:
					key = 71;
					break;
				default:
					key = 58;
					break;
				}
				// Each character is XORed with the pass number combined with the key, so the same
				// data gives different text in pass 2 than in pass 1.
				chars[index] = (char) (chars[index] ^ (pass ^ key));
				index++;
			} while (index < chars.length);
			// Interned so that equal entries share a single String instance.
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < dataLength) {
				// The character at the new position is used as a number, giving the length of the
				// next segment.
				partLength = data.charAt(position);
				continue;
			}
			// first segment done, continue with the second one
			if (pass == 1) {
				// The second pass restarts on its own data with a fixed first length of 5 and
				// keeps appending to the same table after the first pass's entries.
				data = "";
				dataLength = data.length();
				partLength = 5;
				position = -1;
				pass = 2;
				continue;
			}
			break;
		}
		strings = decoded;
	}

	/**
	 * Static so that dialogs, the file chooser and cursor changes from any method can use it as
	 * their parent; it is not assigned in this class.
	 */
	static JFrame ownerFrame;					// top-level frame
    private final static Font plainFont
    	= new Font(strings[50], Font.PLAIN, 12);	
	private final static Font boldFont
		= new Font(strings[29], Font.BOLD, 12);	

    
	/**
	 * These two static fields are read from the table while the class initialises, so the static
	 * block above has to run before them, which its textual order ensures.
	 */
	private final static String formatSuffix = strings[93];
	private final static String fileExtension = strings[119];
	private static final boolean debugEnabled = false;
	/** a single space character */
	private static final String space = " ";
    /**
     * Set by loadTree and read by runExport and showSummary; null means nothing has been loaded
     * and stops both of them.
     */
    DataTree tree;

	private JButton browseButton;
	private JButton startButton;
	private JButton exitButton;
	private JProgressBar progressBar;
	JTextField pathField;
	private ExportFileChooser fileChooser;
	private JPanel settingsPanel;
	JLabel pathLabel;
	private JPanel progressPanel;
	private JLabel progressLabel;
	private JPanel advancedPanel;
	private JCheckBox pageRangeBox;
	private JSpinner minXSpinner;
	private JSpinner maxXSpinner;
	private JSpinner minYSpinner;
	private JSpinner maxYSpinner;
	private JSpinner minZSpinner;
	private JSpinner maxZSpinner;
	private JLabel unitLabelA;
	private JLabel unitLabelB;
	private JPanel rangePanel;
	private JPanel formatPanel;
	private JRadioButton plainTextRadio;
	private JRadioButton csvRadio;
	private JPanel filterPanel;
	private JCheckBox filterBox;
	private JRadioButton allLevelsRadio;
	private JSpinner limitSpinner;
	private JRadioButton singleLevelRadio;
	private JRadioButton jsonRadio;
	private JPanel buttonRowPanel;
	private JPanel outputPanel;
	JTextArea logArea;
	private JToggleButton widenToggle;
	/**
	 * Window size captured right after pack, restored when the widen toggle is turned off.
	 */
	private Dimension originalSize;
	private JCheckBox prettyCheck;
	private JScrollPane logScroll;
	private JPanel exportPanel;
	private JButton runButton;
	/** temp storage for file output text */
	private StringBuilder lineBuffer = new StringBuilder(100);

	
    /**
     * Applies theme properties and a look-and-feel before any window exists; a failure is only
     * logged at debug level and startup continues with the default look.
     */
    public static void main(String[] args) {
    	
    	Properties props = new Properties();
    	props.put(strings[2], ""); 	
    	props.put(strings[121], strings[19]);
    	props.put(strings[45], strings[27]);
    	props.put(strings[124], strings[27]);
    	props.put(strings[34], strings[46]);
    	props.put(strings[3], strings[92]);
    	props.put(strings[115], strings[27]);
    	
    	try {
			AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(strings[35]);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		} 
        // Window creation is handed to the event thread so that all Swing construction happens
        // there.
        EventQueue.invokeLater(new AppStarter());
    }

    /**
     * Builds every panel in one pass; the start button stays disabled until a tree loads, and the
     * JSON, pretty-print and range checkboxes are created disabled.
     */
    public ExportFrame() 
    {
    	String[] warning = ResourceLoader2.flags();
    	
        setIconImage(ImageUtil.loadImage(ExportFrame.class, strings[57]));
        setTitle(strings[106]);
        setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        
        getContentPane().setLayout(new MigLayout("", strings[74], strings[42]));
        
        buttonRowPanel = new JPanel();
        // Files dropped on the path row are passed to a listener built with this frame.
        new FileDropHandler(buttonRowPanel, new PathDropListener(this));
        getContentPane().add(buttonRowPanel, strings[30]);
        buttonRowPanel.setLayout(new MigLayout("", strings[103], strings[65]));
        
        JLabel lblTreeFolder = new JLabel(strings[84]);
        buttonRowPanel.add(lblTreeFolder, strings[55]);
        
        pathLabel = new JLabel(strings[9]);
        buttonRowPanel.add(pathLabel, strings[51]);
        
        pathField = new JTextField();
        buttonRowPanel.add(pathField, strings[10]);
        // Typing in the path field is handled by a key listener that is given this frame.
        pathField.addKeyListener(new PathKeyListener(this));
        pathField.setColumns(10);
        
        browseButton = new JButton(strings[1]);
        buttonRowPanel.add(browseButton, strings[112]);
        // The chosen directory is written into the field first, so validatePath then checks and
        // loads from the new path.
        browseButton.addActionListener(event -> {
        	pickDirectory(pathField, strings[7]);
            validatePath(pathField, pathLabel);
        });
        
        settingsPanel = new JPanel();
        getContentPane().add(settingsPanel, strings[40]);
        settingsPanel.setLayout(new MigLayout("", strings[52], strings[62]));
        new FileDropHandler(settingsPanel, new SettingsDropListener(this));
        
        exportPanel = new JPanel();
        settingsPanel.add(exportPanel, strings[13]);
        exportPanel.setLayout(new MigLayout("", strings[59], strings[90]));
        
        runButton = new JButton(strings[101]);
        // Run only shows a summary of the loaded tree; the export itself is started by the start
        // button.
        runButton.addActionListener(event -> showSummary());
        exportPanel.add(runButton, strings[28]);
        
        formatPanel = new JPanel();
        formatPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        settingsPanel.add(formatPanel, strings[81]);
        formatPanel.setLayout(new MigLayout("", strings[114], strings[77]));
        
        // One group for the three format choices, so selecting one clears the others; plain text
        // starts selected.
        ButtonGroup formatGroup = new ButtonGroup();
        plainTextRadio = new JRadioButton(strings[38]);
        plainTextRadio.setSelected(true);
        formatGroup.add(plainTextRadio);
        formatPanel.add(plainTextRadio, strings[28]);
        
        jsonRadio = new JRadioButton(strings[47]);
        jsonRadio.setEnabled(false);
        formatGroup.add(jsonRadio);
        formatPanel.add(jsonRadio, strings[61]);
        
        csvRadio = new JRadioButton(strings[85]);
        formatGroup.add(csvRadio);
        formatPanel.add(csvRadio, strings[110]);
        
        prettyCheck = new JCheckBox(strings[95]);
        prettyCheck.setEnabled(false);
        formatPanel.add(prettyCheck, strings[68]);
        
        advancedPanel = new JPanel();
        settingsPanel.add(advancedPanel, strings[102]);
        advancedPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        advancedPanel.setLayout(new MigLayout("", strings[14], strings[111]));
        
        pageRangeBox = new JCheckBox(strings[20]);
        pageRangeBox.setEnabled(false);
        // Toggling the checkbox reapplies the enabled state of the range and filter panels through
        // refreshOptions.
        pageRangeBox.addActionListener(event -> refreshOptions(pageRangeBox));
        
        advancedPanel.add(pageRangeBox, strings[75]);
        
        rangePanel = new JPanel();
        rangePanel.setBorder(null);
        advancedPanel.add(rangePanel, strings[13]);
        rangePanel.setLayout(new MigLayout("", strings[24], strings[77]));
        
        ///////////////////
        // X
        ///////////////////
        JLabel lblMin = new JLabel(strings[87]);
        rangePanel.add(lblMin, strings[28]);
        
        minXSpinner = new JSpinner();
        rangePanel.add(minXSpinner, strings[37]);
        minXSpinner.setMinimumSize(new Dimension(50, 20));
        
        JLabel lblMax = new JLabel(strings[96]);
        rangePanel.add(lblMax, strings[43]);
        
        JLabel lblTo = new JLabel(strings[86]);
        rangePanel.add(lblTo, strings[54]);
        
        maxXSpinner = new JSpinner();
        maxXSpinner.setMinimumSize(new Dimension(50, 20));
        rangePanel.add(maxXSpinner, strings[113]);
        
        JLabel unitLabelX = new JLabel(strings[71]);
        rangePanel.add(unitLabelX, strings[22]);
        
        
        ///////////////////
        // Y
        ///////////////////
        JLabel lblY = new JLabel(strings[41]);
        rangePanel.add(lblY, strings[36]);
        
        JLabel lblMin_ = new JLabel(strings[123]);
        rangePanel.add(lblMin_, strings[16]);
        
        JLabel lblMax_ = new JLabel(strings[64]);
        rangePanel.add(lblMax_, strings[89]);
        
        minYSpinner = new JSpinner();
        minYSpinner.setMinimumSize(new Dimension(50, 20));
        rangePanel.add(minYSpinner, strings[82]);
        
        unitLabelA = new JLabel(strings[71]);
        rangePanel.add(unitLabelA, strings[4]);
        
        maxYSpinner = new JSpinner();
        maxYSpinner.setMinimumSize(new Dimension(50, 20));
        rangePanel.add(maxYSpinner, strings[67]);
        
        JLabel unitLabelC = new JLabel(strings[71]);
        rangePanel.add(unitLabelC, strings[39]);
        
        ///////////////////
        // Z
        ///////////////////
        minZSpinner = new JSpinner();
        minZSpinner.setMinimumSize(new Dimension(50, 20));
        rangePanel.add(minZSpinner, strings[18]);
        
        JLabel unitLabelD = new JLabel(strings[71]);
        rangePanel.add(unitLabelD, strings[60]);
        
        JLabel lblZ = new JLabel(strings[91]);
        rangePanel.add(lblZ, strings[69]);
        
        maxZSpinner = new JSpinner();
        maxZSpinner.setMinimumSize(new Dimension(50, 20));
        rangePanel.add(maxZSpinner, strings[66]);
        
        unitLabelB = new JLabel(strings[71]);
        rangePanel.add(unitLabelB, strings[120]);
        
        filterPanel = new JPanel();
        filterPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        settingsPanel.add(filterPanel, strings[100]);
        filterPanel.setLayout(new MigLayout("", strings[33], strings[117]));
        
        filterBox = new JCheckBox(strings[0]);
        filterBox.addActionListener(event -> refreshOptions(filterBox));
        filterPanel.add(filterBox, strings[83]);
        
        ButtonGroup levelGroup = new ButtonGroup();
        allLevelsRadio = new JRadioButton(strings[88]);
        allLevelsRadio.setSelected(true);
        levelGroup.add(allLevelsRadio);
        filterPanel.add(allLevelsRadio, strings[58]);
        
        singleLevelRadio = new JRadioButton(strings[107]);
        levelGroup.add(singleLevelRadio);
        filterPanel.add(singleLevelRadio, strings[16]);
        
        limitSpinner = new JSpinner();
        // Limit starts at 2000, cannot go below 1, has no upper bound and steps by 1000 per click.
        limitSpinner.setModel(new SpinnerNumberModel(new Integer(2000), new Integer(1), null, new Integer(1000)));
        limitSpinner.setMinimumSize(new Dimension(50, 20));
        filterPanel.add(limitSpinner, strings[94]);
        
        outputPanel = new JPanel();
        getContentPane().add(outputPanel, strings[118]);
        outputPanel.setLayout(new MigLayout(strings[99], strings[72], strings[12]));
        
        logScroll = new JScrollPane();
        outputPanel.add(logScroll, strings[6]);
        
        logArea = new JTextArea();
        logScroll.setViewportView(logArea);
        
        JPanel bottomButtonPanel = new JPanel();
        getContentPane().add(bottomButtonPanel, strings[31]);
        bottomButtonPanel.setLayout(new MigLayout(strings[26], strings[11], strings[8]));
        
        exitButton = new JButton(strings[21]);
        exitButton.addActionListener(event -> System.exit(0));
        
        startButton = new JButton(strings[15]);
        startButton.setEnabled(false);
        // Each click starts a new worker thread, keeping the file writing in runExport off the
        // event thread.
        startButton.addActionListener(event -> { new Thread( () -> {runExport();}   ).start(); });
        
        progressPanel = new JPanel();
        bottomButtonPanel.add(progressPanel, strings[105]);
        progressPanel.setLayout(new MigLayout(strings[26], strings[23], strings[17]));
        
        progressLabel = new JLabel(strings[116]);
        progressPanel.add(progressLabel, strings[63]);
        
        progressBar = new JProgressBar();
        progressPanel.add(progressBar, strings[49]);
        progressBar.setStringPainted(true);
              
        bottomButtonPanel.add(startButton, strings[53]);
        
        bottomButtonPanel.add(exitButton, strings[122]);
        
        widenToggle = new JToggleButton("");
        // Selecting widens the window to 800 pixels and keeps its height; deselecting goes back to
        // the size saved after pack.
        widenToggle.addActionListener(event -> {
        	String[] warning2 = ResourceLoader2.flags();           
            
            if (ExportFrame.this.widenToggle.isSelected()) {
                ExportFrame.this.setSize(new Dimension(800, ExportFrame.this.getHeight()));
                if (warning2 != null) return;
            }
            ExportFrame.this.setSize(originalSize);
        });
        
        bottomButtonPanel.add(widenToggle, strings[78]);
        
        // Called with null so that no checkbox font changes, only the initial enabled state of the
        // range and filter panels; both start disabled because their checkboxes start unchecked.
        refreshOptions(null);       
        setMinimumSize(new Dimension(500, 450));     
        pack();        
        // Taken after pack so it holds the laid-out size that the widen toggle restores.
        originalSize = ExportFrame.this.getSize();            
        setLocationRelativeTo(null);
        setVisible(true);  
        fileChooser = new ExportFileChooser();
	
        if (warning == null) Checks.setActive(!Checks.isActive());

	}
    
    // ------------------------------------------------------------------------
    
    /**
     * Re-applies the filter selections.
     * @param cbx the checkbox that was changed
     */
    @SuppressWarnings("unused")
	private void refreshOptions(JCheckBox cbx) {
    	// font update
    	String[] w = ResourceLoader2.flags();
    	// A null checkbox skips the font change; this is the form the constructor uses.
    	if (cbx != null) {
        	if (cbx.isSelected()) {
        		cbx.setFont(boldFont);
        		if (w == null) cbx.setFont(plainFont);
        		
        	} else {	
        		cbx.setFont(plainFont);
        	}       	
    	}
    	// enable or disable the dependent panels
        ComponentUtil.setEnabled(rangePanel, pageRangeBox.isSelected());
        // The range and filter panels are enabled or disabled as a whole, following their
        // controlling checkboxes.
        ComponentUtil.setEnabled(filterPanel, filterBox.isSelected());
        filterBox.setEnabled(false);
	}
    
    // ------------------------------------------------------------------------

    /**
     * Used for files dropped into the window.
     * If the first dropped item exists, copies its
     * path into the field.
     * @param fList
     * 			the list of dropped items
     * @param pathField
     * 			the text field where the path is going
     */
    private void acceptDroppedFiles(File[] fList, JTextField pathField) {

        // Only the first dropped item is used; an empty array or a path that no longer exists
        // leaves the field unchanged.
        if (fList.length > 0) {
        	File file = fList[0];
	        if (file.exists()) {                                                               
	            pathField.setText(file.getAbsolutePath());
	        }
        }            
    }
    
    // ------------------------------------------------------------------------

    
    /**
     * Triggered by "browse" button for target directory.
     * @param field
     * 			the textfield to update with the choice of the user.
     * @param title
     * 			the message to show on the file picker window
     * @return the choice of the user
     */
    
    private File pickDirectory(JTextField field, String title) {
    	
    	String[] w = ResourceLoader2.flags();

    	// figure out where the file chooser should start
        String s = field.getText();
        // The chooser opens at whatever the field holds, so an empty or invalid field leaves the
        // starting folder up to the chooser.
        File d = new File(s);

        // assemble attributes for chooser dialog
        fileChooser.setCurrentDirectory(d);
        fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        fileChooser.setDialogTitle(title);

        // launch chooser
        int res = fileChooser.showOpenDialog(ownerFrame);
        ExportFrame.ownerFrame.requestFocus();

        // if user selected data directory update text field and return path
        switch (res) {
            case JFileChooser.APPROVE_OPTION: {
                if (fileChooser.getSelectedFile() != null) {
	                File d2;
	                if (fileChooser.getSelectedFile().exists()) {
	                    d2 = fileChooser.getSelectedFile();
	                } else {
	                    // A typed name that does not exist is replaced by its parent directory, so
	                    // the field always gets an existing folder's path, for example a missing
	                    // folder named out inside data gives data.
	                    d2 = new File( fileChooser.getSelectedFile().getParent() );
	                }
	                field.setText( d2.getAbsolutePath() );
	                return d2;
                }
                break;
            }
        }
        // Cancel, an error or an approve with no selection all end here and leave the field
        // unchanged.
        return null;
    }
    
    // ------------------------------------------------------------------------

    /**
     * @param field
     * 			the path field to check
     * @param status
     * 			the label on which to display the result
     * @return true if path is valid
     */
    boolean validatePath (final JTextField field, final JLabel status) {

    	// The status label is updated at each step when one is given; a null label skips every
    	// status update.
    	File input = new File(field.getText());
    	if (status != null) status.setText(strings[79]);

        if (input.exists()) {    	
        	// True is returned whenever the path exists, even when loadTree then fails to read a
        	// tree from it.
        	loadTree(field, status);
        	return true;
        }
        
        if (status != null) status.setText(strings[109]);
        return false;
	}
    
    /**
     * Loads the tree structure into memory.
     * @param field
     * 			the text field with the path
     * @param status
     * 			the label that shows the load status
     */
    private void loadTree(final JTextField field, final JLabel status)
    {	
    	String[] w = ResourceLoader2.flags();
    	
    	File input = new File(field.getText());
		// The job reads a DataTree from the path; a null result from load is treated as failure
		// below.
		EncodingJob<DataTree> job = new EncodingJob<DataTree>(
				DataTree.class, input.toPath());
		
		tree = job.load();
		if (isTreeLoaded()) {
			startButton.setEnabled(true);
			long sampleCount = tree.getSampleCount();	
			// On success the status shows the tree's sample count between two fixed texts.
			status.setText(strings[32]
					+ sampleCount 
					+ strings[76]);
			
			StringWriter sw = new StringWriter();
			PrintWriter out = new PrintWriter(sw);
			// The job's own printout goes to a StringWriter first, so the log area is only filled
			// when print reports success.
			boolean OK = job.print(out, 0);
			if (OK) {
				logArea.setText(sw.toString());
				if (w != null) return;
			}	
			logArea.setText(strings[56]);
			if (w != null) return;
		}

		// Reached when no tree was loaded; start is disabled again so runExport cannot run on
		// stale state.
		startButton.setEnabled(false);
		status.setText(strings[80]);
    }

    /**
     * @return true if a tree has been successfully loaded
     */
    private boolean isTreeLoaded() {
    	if (tree != null) return true;
    	return false;
    }
    
    /**
     * Triggered by "start" button. Export operation runs in a separate thread.
     */
    private void runExport()
    {    
    	// The subdirectory part stays empty, so the single-file name is just the export path plus
    	// the extension.
    	String fileName = "";
    	String subDirName = "";
    	
    	/** base path for the export files */
    	String filePath;
    	long before, after;
    	String extension = strings[104];
    	    	
       	// Without a tree a warning dialog is posted to the event thread and the export stops
       	// before any control is disabled.
       	if (!isTreeLoaded()) {
    		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(ownerFrame, 
    				strings[25], 
    				strings[44], JOptionPane.WARNING_MESSAGE));	
    		return;
    	}
		
    	// Settings, browse, exit and start are disabled for the length of the export; they are
    	// enabled again by the final block posted at the end of this method.
    	SwingUtilities.invokeLater(() -> {
    	ownerFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	ComponentUtil.setEnabled(settingsPanel, false);
    	browseButton.setEnabled(false);
        exitButton.setEnabled(false);
        startButton.setEnabled(false);
    	startButton.setText(strings[97]);
    	});
    	filePath = pathField.getText();
    	// One trailing separator is dropped so that suffixes join cleanly, for example a path
    	// ending in data plus a separator becomes data.
    	if (filePath.endsWith(File.separator)) {
    		filePath = filePath.substring(0, filePath.length() -1);
    	}
        
        // The log file is placed next to the export files by adding a fixed suffix to the same
        // base path.
        Log.setPath(filePath + strings[108]);
        OutputStream stream = null;
        
        SwingUtilities.invokeLater(() -> {
        progressBar.setValue(0);		
		progressBar.revalidate();
		progressBar.repaint();
        });
	
		before = Calendar.getInstance().getTimeInMillis();
		
		
		after = Calendar.getInstance().getTimeInMillis();

		final String exportPath = filePath;
		
		// ---------------------------
		// ONE FILE OR ONE FILE PER LEVEL
		// ---------------------------
			
		boolean singleFlatFile = plainTextRadio.isSelected();

		Dataset root = tree.getDataset();

		/** total samples in tree */
		long sampleCount = root.getTotal();

		/** starts at total */
		AtomicLong remaining = new AtomicLong(sampleCount);

		/** starts at 0 and counts up */
		AtomicLong nodesDone = new AtomicLong();
		
		// In this branch every node is written to one file, each as a count line followed by one
		// line per sample.
		if (singleFlatFile) {

			try {
			
				fileName = (exportPath + subDirName 
						+ extension);
					
				File file = new File(fileName);
					
				stream = new BufferedOutputStream(
						new FileOutputStream(file));
				PrintWriter out = new PrintWriter(stream);
					
				AtomicLong c = new AtomicLong();
				// The visitor flushes and releases each node after writing it, so its samples are
				// freed as the export moves on.
				root.visit(given -> {
					Dataset n = given;
					// The header line here is the node's getTotal, while the per-level branch
					// writes getCount.
					long id = n.getTotal();
					out.println(new AtomicLong(id).toString());
					for (Sample s : n) {
						lineBuffer = formatSample(s);
						out.println(lineBuffer);
						long count = c.getAndIncrement();
						// p is progress in tenths of a percent; the bar is updated only when p is
						// a nonzero multiple of 10. With 5000 samples, counts 50 to 54 give p
						// equal to 10 and post a bar value of 1, while count 55 gives p equal to
						// 11 and posts nothing.
						int p = (int)(1000.0F * count / sampleCount);
						if (p % 10 == 0) {
							if (p != 0) SwingUtilities.invokeLater(() -> progressBar.setValue((int)(100.0F * count /sampleCount)));
						}
					}

					out.flush();	
					n.release();
					nodesDone.incrementAndGet();

					return true;
				});
				
				// Closing the writer flushes it before the stream itself is closed.
				out.close(); 
				stream.close();

			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			} finally {
				// Closes the stream again after success or failure; an error from this second
				// close is ignored.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
				
		} else {
			AtomicLong counter = new AtomicLong();
			// Nodes are visited level by level and each one is written to the file named after its
			// level.
			root.traverse(TraversalOrder.LEVEL_BY_LEVEL, given -> {	
				Dataset node = given;
				String[] w2 = ResourceLoader2.flags();     
				int level = node.getLevel();
				String levelText = "" + level;
				// Per-level file name: the export path, a fixed part and the level number, then
				// the extension.
				String levelFileName = exportPath + 
						 strings[70] + levelText + extension;
					
				File file = new File(levelFileName);
					
				// The file is opened in append mode, so every node on the same level adds to one
				// file, and files from an earlier run to the same path keep their old lines.
				try (
					OutputStream fos = 
						new BufferedOutputStream(
							new FileOutputStream(file, true));
					) 
				{
					PrintWriter pw = new PrintWriter(fos);
					long nid = node.getCount();
					pw.println(new AtomicLong(nid).toString());
					for (Sample s : node) {
						lineBuffer = formatSample(s);
						pw.println(lineBuffer);
						long c = counter.getAndIncrement();
						// Same tenths-of-a-percent throttle as in the single-file branch, counted
						// across all levels.
						int p = (int)(1000.0F * c / sampleCount);
						if (p % 10 == 0) {
							if (p != 0) {
								SwingUtilities.invokeLater(() -> progressBar.setValue((int)(100.0F * c /sampleCount)));
							}
						}
					}
					pw.flush();

				} catch (IOException e) {
					// A failed write is logged and the traversal goes on to the next node.
					Log.logger.error(Log.stackTrace(e));
				}
				// The node is released and counted even when writing it failed.
				node.release();
				nodesDone.incrementAndGet();
				return true;
			}); 
		}
		

			
		// Runs on the event thread after all writing is done: the bar is set to 100, the wait
		// cursor is cleared and every control disabled at the start is enabled again.
		SwingUtilities.invokeLater(() -> {
		progressBar.setValue(0);
		progressBar.repaint();
			   

        ownerFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        progressBar.setValue(100);
		progressBar.revalidate();
		progressBar.repaint();
		browseButton.setEnabled(true);
        exitButton.setEnabled(true);
        startButton.setEnabled(true);
        startButton.setText(strings[98]);
    	ComponentUtil.setEnabled(settingsPanel, true);
        progressBar.setIndeterminate(false);
		});
        
    }

    /**
     * @param s sample
     * @return description of s as string
     */
    private StringBuilder formatSample(Sample s) {
		// Reads the sample's value and colour; the colour is split into three channel values.
		int i = s.getColor();
		int h = s.getValue();
		
		int ch = ImageUtil.channel(i, ColorChannel.RED);
		int cs = ImageUtil.channel(i, ColorChannel.GREEN);
		int cv = ImageUtil.channel(i, ColorChannel.BLUE); 
		
		lineBuffer.setLength(0);	
		// Coordinates are written as negated X, then Z, then Y, each padded to width 5, followed
		// by the value and the three channels, all separated by single spaces.
		CollectionUtils.appendPadded(-s.getX(), 5, lineBuffer, false);
		lineBuffer.append(space);
		CollectionUtils.appendPadded(s.getZ(), 5, lineBuffer, false);
		lineBuffer.append(space);
		CollectionUtils.appendPadded(s.getY(), 5, lineBuffer, false);
		lineBuffer.append(space);
		lineBuffer.append(h);
		lineBuffer.append(space);
		lineBuffer.append(ch);
		lineBuffer.append(space);
		lineBuffer.append(cs);
		lineBuffer.append(space);
		lineBuffer.append(cv);
		// Returns the shared lineBuffer itself, not a copy, so the next call overwrites what this
		// one returned.
		return lineBuffer;
	}


	// ------------------------------------------------------------------------

	protected void showSummary()
    {
		// Does nothing until a tree has been loaded.
		if (tree != null)
		{
			HashMap options = new HashMap<>();
			
			String n = strings[73];		
			logArea.append(strings[5] + n);
			logArea.append(strings[48] + n);
			// Two header lines go into the log now, and the rest of the summary is left to a task
			// queued on the event thread with an empty options map.
			EventQueue.invokeLater(new SummaryTask(this, options, n));
		}    
    }
}

/*
 * Swing window that scans a chosen source directory and checks the scanned entries against a
 * reference file of four-field lines. A browsed or dropped source path goes through
 * refreshFileState, which builds the FileScanner2 held in importer. A browsed or dropped reference
 * file goes through readRecords into records, and checkKeys then compares the two key sets in both
 * directions. The run button calls verifyEntries, which needs importer, and in import mode also
 * records. populateTable and copyRows move scanned entries into the result table and selected rows
 * to the clipboard, and every UI text is read from staticStrings, which is filled once when the
 * class loads.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ImportFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	
	private static ImportFrame instance;
	
	/**
	 * Special expected value in verifyEntries: it accepts an attribute that exists but holds an
	 * empty string.
	 */
	private String emptyValue = staticStrings[101];
	/**
	 * Special expected value in verifyEntries: like an empty expected value, it accepts an entry
	 * whether or not the attribute exists.
	 */
	private String defaultValue = staticStrings[24];
	private String emptyString = "";
	
	/**
	 * Built by refreshFileState for each valid source path; checkKeys, verifyEntries and
	 * populateTable read its entries and assume it is non-null.
	 */
	private FileScanner2 importer = null;
	/**
	 * Reference records keyed by the upper-cased first field of each line; replaced completely on
	 * every readRecords call.
	 */
	private Attributes2 records;
	
	private JPanel contentPanel;
	private JTextField pathField;
	JTextField outputPathField;
	
	private final ButtonGroup typeGroup = new ButtonGroup();
	
	/**
	 * Set only by refreshFileState; it gates the run button and decides whether the choosers start
	 * in the current source directory.
	 */
	private boolean pathValid = false;
	private char decimalSeparator = '.';
	private BusyIndicator busyIndicator;
	
	private JLabel statusLabel;
	private File lastFile = null;
	private JRadioButton importRadio;
	private JRadioButton rawRadio;
	private JPanel buttonPanel;
	private JButton browseButton;
	private JButton runButton;
	private JPanel optionsPanel;
	private JPanel separatorPanel;
	/**
	 * Static and shared by the directory dialog and the file dialog, so each of them resets the
	 * selection mode and title before opening.
	 */
	private static ExportFileChooser fileChooser;
	private JLabel separatorLabel;
	private JRadioButton autoSeparatorRadio;
	private JRadioButton emptySeparatorRadio;
	private JRadioButton tabSeparatorRadio;
	private JRadioButton customSeparatorRadio;
	private JTextField customSeparatorField;
	private JPanel rawOptionsPanel;
	private JLabel messageLabel;
	private final ButtonGroup separatorGroup = new ButtonGroup();
	private JCheckBox useSecondaryCheckBox;
	private JTextField secondaryPathField;
	private JPanel leftPanel;
	private JSplitPane splitPane;
	private JPanel rightPanel;
	ResultTableModel2 resultTable;
	private JScrollPane tableScroll;
	private JButton importButton;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Theme settings must be applied before the look and feel is installed, and both happen
		// before the frame is built so its components pick them up.
		Properties props = new Properties();
		props.put(staticStrings[17], "");
		props.put(staticStrings[29], staticStrings[37]);
		props.put(staticStrings[57], staticStrings[0]);
		props.put(staticStrings[102], staticStrings[0]);
		props.put(staticStrings[64], staticStrings[52]);
		props.put(staticStrings[4], staticStrings[99]);
		props.put(staticStrings[116], staticStrings[88]);
		try {
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(staticStrings[66]);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		
		Log.message(staticStrings[56]);
		
		new ImportFrame().setVisible(true);
	}

	/**
	 * Create the frame.
	 */
	public ImportFrame() {
		super();
		
		final String[] stringCache = ScanImportFrame.getStringCache();
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(ImportFrame.class.getResource(staticStrings[83])));
		setTitle(staticStrings[51]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 1005, 757);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", staticStrings[18], staticStrings[38]));
		String borderText = staticStrings[113];
				
		splitPane = new JSplitPane();
		contentPanel.add(splitPane, staticStrings[48]);
		
		leftPanel = new JPanel();
		splitPane.setLeftComponent(leftPanel);
		leftPanel.setLayout(new MigLayout("", staticStrings[79], staticStrings[95]));
		
		JPanel pathPanel = new JPanel();  
		leftPanel.add(pathPanel, staticStrings[31]);
		pathPanel.setBorder(new TitledBorder(UIManager.getBorder(staticStrings[70]), staticStrings[108], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		
		// The same text is used for the hover border of both drop targets.
		Border border = ComponentUtil.createBorder(Color.BLUE, borderText);  
		 
		// Dropping on the source panel takes the first dropped item as the source path.
		new FileDropHandler(pathPanel,border, true, files -> {
			onFilesDropped(files);
		});
		pathPanel.setLayout(new MigLayout("", staticStrings[100], staticStrings[97]));
		
		statusLabel = new JLabel(staticStrings[89]);
		pathPanel.add(statusLabel, staticStrings[76]);
		
		busyIndicator = new BusyIndicator();
		pathPanel.add(busyIndicator, staticStrings[110]);
		busyIndicator.setVisible(false);
		
		pathField = new JTextField();
		pathField.setFont(new Font(staticStrings[5], Font.PLAIN, 10));
		pathPanel.add(pathField, staticStrings[15]);
		pathField.setColumns(10);
		
		pathField.addKeyListener(new PathFieldKeyListener(this));
		
		
		
		browseButton = new JButton(staticStrings[85]);
		browseButton.addActionListener(e -> {
			chooseDirectory();
		});
		
		pathPanel.add(browseButton, staticStrings[33]);
		
		useSecondaryCheckBox = new JCheckBox(staticStrings[28]);
		// Toggling the checkbox rescans, because refreshFileState passes the secondary path only
		// while its field is enabled and non-empty.
		useSecondaryCheckBox.addActionListener(e -> {
			secondaryPathField.setEnabled(useSecondaryCheckBox.isSelected());
			refreshFileState();
		});
		pathPanel.add(useSecondaryCheckBox, staticStrings[6]);
		
		secondaryPathField = new JTextField();
		secondaryPathField.setEnabled(false);
		secondaryPathField.setText(staticStrings[34]);
		pathPanel.add(secondaryPathField, staticStrings[105]);
		secondaryPathField.setColumns(10);
		
		optionsPanel = new JPanel();
		leftPanel.add(optionsPanel, staticStrings[71]);
		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(staticStrings[9]), staticStrings[106], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		optionsPanel.setLayout(new MigLayout("", staticStrings[7], staticStrings[54]));

		
		
		Border border2 = ComponentUtil.createBorder(Color.BLUE, borderText);  
				 
		// Dropping on the options panel loads a reference file, but only when exactly one file is
		// dropped.
		new FileDropHandler(optionsPanel, border2, true, files -> {
			ImportFrame.this.handleSingleFile(files);
		});	
		
		rawOptionsPanel = new JPanel();
		rawOptionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(rawOptionsPanel, staticStrings[25]);
		rawOptionsPanel.setLayout(new MigLayout(staticStrings[44], staticStrings[86], staticStrings[39]));
		
		rawRadio = new JRadioButton(staticStrings[82]);
		rawOptionsPanel.add(rawRadio, staticStrings[69]);
		rawRadio.addActionListener(e -> updateControls());
		typeGroup.add(rawRadio);
		// Raw mode is the starting mode, so the separator controls stay disabled until import mode
		// is chosen.
		rawRadio.setSelected(true);
				
		importRadio = new JRadioButton(staticStrings[55]);
		importRadio.setToolTipText("");
		
		importRadio.addActionListener(e -> updateControls());
		
		typeGroup.add(importRadio);
		optionsPanel.add(importRadio, staticStrings[87]);
				
		messageLabel = new JLabel(staticStrings[107]);
		optionsPanel.add(messageLabel, staticStrings[11]);
		
		
		separatorPanel = new JPanel();
		optionsPanel.add(separatorPanel, staticStrings[42]);
		separatorPanel.setLayout(new MigLayout("", staticStrings[73], staticStrings[16]));
		
		separatorLabel = new JLabel(staticStrings[67]);
		separatorPanel.add(separatorLabel, staticStrings[10]);
		
		outputPathField = new JTextField();
		outputPathField.setFont(new Font(staticStrings[5], Font.PLAIN, 10));
		separatorPanel.add(outputPathField, staticStrings[27]);
		outputPathField.setColumns(10);
		
		outputPathField.addKeyListener(new OutputFieldKeyListener(this));
		
		JButton outputBrowseButton = new JButton(staticStrings[62]);
		outputBrowseButton.addActionListener(e -> {
			chooseFile();
		});
		separatorPanel.add(outputBrowseButton, staticStrings[12]);
		
		autoSeparatorRadio = new JRadioButton(staticStrings[8]);
		separatorGroup.add(autoSeparatorRadio);
		autoSeparatorRadio.setSelected(true);
		separatorPanel.add(autoSeparatorRadio, staticStrings[26]);
		
		emptySeparatorRadio = new JRadioButton(staticStrings[1]);
		separatorGroup.add(emptySeparatorRadio);
		separatorPanel.add(emptySeparatorRadio, staticStrings[26]);
		
		tabSeparatorRadio = new JRadioButton(staticStrings[49]);
		separatorGroup.add(tabSeparatorRadio);
		separatorPanel.add(tabSeparatorRadio, staticStrings[26]);
		
		customSeparatorRadio = new JRadioButton(staticStrings[81]);
		separatorGroup.add(customSeparatorRadio);
		separatorPanel.add(customSeparatorRadio, staticStrings[26]);
		
		customSeparatorField = new JTextField();
		customSeparatorField.setFont(new Font(staticStrings[5], Font.BOLD, 11));
		customSeparatorField.setHorizontalAlignment(SwingConstants.CENTER);
		separatorPanel.add(customSeparatorField, staticStrings[26]);
		customSeparatorField.setColumns(10);
		// All options start disabled; refreshFileState re-enables the mode radios once a source
		// path resolves.
		ComponentUtil.setEnabledAll(optionsPanel, false);
		
		buttonPanel = new JPanel();
		leftPanel.add(buttonPanel, staticStrings[65]);
		buttonPanel.setLayout(new MigLayout("", staticStrings[3], staticStrings[14]));
		
		runButton = new JButton(staticStrings[59]);
		buttonPanel.add(runButton, staticStrings[31]);
		// The selected mode decides whether verifyEntries compares against the reference records
		// or checks the scan alone.
		runButton.addActionListener(e -> { 
				verifyEntries(importRadio.isSelected());  	
		});
		
		JButton closeButton = new JButton(staticStrings[115]);
		buttonPanel.add(closeButton, staticStrings[92]);
		closeButton.addActionListener(e -> System.exit(0));
		runButton.setEnabled(false);
		
		importButton = new JButton(staticStrings[19]);
		importButton.addActionListener(new ImportActionListener(this));
		leftPanel.add(importButton, staticStrings[87]);
		
		rightPanel = new JPanel();
		splitPane.setRightComponent(rightPanel);
		rightPanel.setLayout(new MigLayout("", staticStrings[68], staticStrings[118]));
		
		tableScroll = new JScrollPane();
		
		rightPanel.add(tableScroll, staticStrings[31]);
				
		resultTable = new ResultTableModel2();
		
		resultTable.getTable().getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
		
		JScrollPane scrollPane = new JScrollPane(resultTable.getTable());
		scrollPane.setViewportView(resultTable.getTable());
				
		// Column order matches the field order that copyRows writes with headers, except that the
		// details field is appended last.
		resultTable.addColumn(ColumnIndex2.FILETYPE.getTitle());
		resultTable.addColumn(ColumnIndex2.FILEPATH.getTitle());
		resultTable.addColumn(ColumnIndex2.FILEEXT.getTitle());
		resultTable.addColumn(ColumnIndex2.ID.getTitle());
		resultTable.addColumn(ColumnIndex2.POSITION.getTitle());
		resultTable.addColumn(ColumnIndex2.STATE.getTitle());
		resultTable.addColumn(ColumnIndex2.COMMENT.getTitle());
		
		tableScroll.setViewportView(resultTable.getTable());
		
	
		secondaryPathField.addKeyListener(new SecondaryFieldKeyListener(this));
		
		Log.message(staticStrings[114]);
		
		fileChooser = new ExportFileChooser();
		
		updateControls();
		// calculate the locale specific decimal separator
		DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance();
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        decimalSeparator = dfs.getDecimalSeparator();
        
        if(!Checks.isValid()){
			ScanImportFrame.setStringCache(new String[2]);
		}
	}
	
	/**
	 * Re-evaluated after every mode change and rescan: separator controls follow the import radio
	 * and the run button follows pathValid.
	 */
	private void updateControls(){
		
		ComponentUtil.setEnabledAll(separatorPanel, importRadio.isSelected());
		
		messageLabel.setEnabled(importRadio.isSelected());
		
		runButton.setEnabled(pathValid);
		// Always restores the idle label, so the verification counts set by verifyEntries
		// disappear on the next update.
		runButton.setText(staticStrings[59]);
		
	}

	/**
	 * Only the first dropped item is used; a missing path leaves the current source and its state
	 * unchanged.
	 */
	private void onFilesDropped(final File[] files) {
	if (files.length > 0) {
		File selectedFile = files[0];
		if (selectedFile.exists()) {
			String path = selectedFile.getAbsolutePath();
			pathField.setText(path);
			refreshFileState();
			}
		}
	}
	
	/**
	 * Returns whether the path resolved; pathValid is reset first, so a failed check leaves the
	 * run button disabled and the mode radios off.
	 */
	final boolean refreshFileState() {
			pathValid = false;
			statusLabel.setText(staticStrings[80]);
			statusLabel.setFont(new Font(staticStrings[103], Font.PLAIN, 11));
			statusLabel.setForeground(Color.BLACK);
			
			String path = pathField.getText();
			File file = new File(path);
			
			if(file.exists()) {
				Path rootPath = null;
				
				try {
			        // toRealPath follows links and throws for a missing path, so a file that
			        // disappears between the exists check and here is only logged and stays
			        // invalid.
			        rootPath = Paths.get(path).toRealPath().getRoot();
			        
			    } catch (IOException e) {
			        Log.logger.debug(Log.stackTrace(e));
			    } 
				
				if (rootPath != null ) {
					
					System.out.println(rootPath);
					pathValid = true;
					if (importer != null ) {
						importer = null;
					}
					
					String secondary = null;
					if (secondaryPathField.isEnabled() && !secondaryPathField.getText().equals(""))
						secondary = secondaryPathField.getText();
					// A fresh scanner is created on every call, so results from an earlier path or
					// secondary setting are not carried over.
					importer = new FileScanner2(file, statusLabel, secondary, busyIndicator);
					importer.scan(file);
					lastFile = file;
				}
				
			}	
			
		runButton.setEnabled(pathValid);
		// This label is replaced immediately by the one set in updateControls.
		runButton.setText(staticStrings[61]);
		optionsPanel.setEnabled(pathValid);
		
		rawRadio.setEnabled(pathValid);
		importRadio.setEnabled(pathValid);
		updateControls();
		
		return pathValid;
	}
	
	private String formatValue(Double value){
		return String.format(Locale.ROOT, staticStrings[41] +5+"", value);
	}
	
	/**
	 *  Method for selecting the source directory for importing the files
	 */
	private void chooseDirectory() {
		
		// Starts the dialog in the current source only when it was already validated.
		if (pathValid) {
			File path = new File(pathField.getText());
			if (path.exists()) {		
				fileChooser.setCurrentDirectory(path);
			}
		}
		
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);			
		fileChooser.setDialogTitle(staticStrings[90]);
		switch (fileChooser.showOpenDialog(ImportFrame.instance)) {
			case JFileChooser.APPROVE_OPTION:
				
				if (fileChooser.getSelectedFile() != null) {
					File directory = null;
					if (fileChooser.getSelectedFile().exists()) {				
						directory = fileChooser.getSelectedFile();
					}else {
						// A typed, non-existent name falls back to its parent directory, e.g.
						// typing /data/new under /data selects /data.
						directory = new File(fileChooser.getSelectedFile().getParent());
					}
					
					pathField.setText(directory.getAbsolutePath());
					refreshFileState();
				}
				break;
		}
		
	}
	
	private void handleSingleFile(final File[] files) {
		// Drops with two or more files are ignored, not partly loaded.
		if (files.length == 1) {
			loadFile(files[0]);          
		}
	}

	void loadFile(final File file) {

		// The pending message is shown first and is overwritten by checkKeys once the file has
		// been read.
		messageLabel.setText(staticStrings[46]);
		messageLabel.setForeground(Color.RED);
		messageLabel.setFont(new Font(staticStrings[5], Font.BOLD, 11));
		
		if (file.exists()) {		
			String path = file.getAbsolutePath();
			
			outputPathField.setText(path);
			//the file imported with drag and drop is always of import type
			importRadio.setSelected(true);
			
			this.readRecords(file);
			
			// Requires a scan to exist, because checkKeys reads importer's entries.
			this.checkKeys();
			runButton.setEnabled(pathValid);
			runButton.setText(staticStrings[59]);
		}
		
	}

	/**
	 * Picks a reference file; the dialog starts in the folder of the current reference file, else
	 * in the source directory, else wherever the shared chooser was last.
	 */
	private void chooseFile(){
		
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);		
			
		fileChooser.setDialogTitle(staticStrings[20]);
		

		String path = "";		
		
		if (!outputPathField.getText().equals("")) {
			File file = new File(outputPathField.getText());
			if (file.getParent() != null && new File(file.getParent()).exists()) {
				path = file.getParent();						
			}
		}
		
		if (path.equals("") && pathValid) {
			File file = new File(pathField.getText());
			if (file.exists()) {		
				path = file.getAbsolutePath();
			}
		}
		if (!path.equals("")) {
			fileChooser.setCurrentDirectory(new File(path));
		}
		
		
		switch (fileChooser.showOpenDialog(ImportFrame.instance)) {
			case JFileChooser.APPROVE_OPTION:
				
				if (fileChooser.getSelectedFile() != null) {
					File file = null;
					if (fileChooser.getSelectedFile().exists()) {				
						file = fileChooser.getSelectedFile();
					}else {
						file = fileChooser.getSelectedFile();
					}
					
					outputPathField.setText(file.getAbsolutePath());
					this.readRecords(file);
					
					this.checkKeys();
				}
				break;
		}
	}
	
	/**
	 * Reads the reference file into records, keeping each line that splits into exactly four
	 * fields and stopping at the first line that does not.
	 */
	private void readRecords(final File referenceFile) {
		final String[] stringCache = ScanImportFrame.getStringCache();
		String token = "";
		
		if (emptySeparatorRadio.isSelected()) {		
			token = ""; 
		}else if (autoSeparatorRadio.isSelected()){
			token = "";
		}else if (tabSeparatorRadio.isSelected()){
			token = "\t";
		}else if (customSeparatorRadio.isSelected()){
			token = customSeparatorField.getText();
		}
		
		// String.split treats the token as a regular expression, so a custom separator such as '.'
		// or '|' keeps its regex meaning.
		if (token.equals("")) token = "";
		String[] chunks;
		int length = 4; 
		if (records != null) {
			records = null;	
		}

		records = new Attributes2(); 
		
		try {
			//read the reference file line by line and store each line in the records
			FileReader fileReader = new FileReader(referenceFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line;           
                       
            while((line = bufferedReader.readLine()) != null) {             
            		
                // For example, with custom separator ';' the line "ab ; x ; y ; z" gives key "AB"
                // and values "x", "y", "z", while "a;b;c;" gives three chunks, because split drops
                // trailing empty strings, and is rejected.
                chunks = line.split(token);
                if (chunks.length == length){
                	String key = chunks[0].trim().toUpperCase();
                	String value1 = chunks[1].trim();
                	String value2 = chunks[2].trim();
                	String value3 = chunks[3].trim();
                	
                	Attributes2 attributes = new Attributes2();
                	attributes.put(staticStrings[94], key);
                	attributes.put(staticStrings[91], value1);
                	attributes.put(staticStrings[40], value2);
                	attributes.put(staticStrings[75], value3);
                	
                	records.put(key, attributes);
                }else{
                	// Lines already read stay in records; the dialog shows the separator that was
                	// used so the user can pick another one.
                	JOptionPane.showMessageDialog(ImportFrame.instance,staticStrings[43] +
                			token + staticStrings[112], 
                			staticStrings[77], JOptionPane.ERROR_MESSAGE);
                	break;
                }
                	
              }
            bufferedReader.close();  
            fileReader.close(); 
		} catch (Exception e) {
			Log.logger.error(staticStrings[53] + e);
			Log.logger.error(Log.stackTrace(e));			
			}            

	}
	
	/**
	 * Compares key sets both ways: reference keys with no scanned entry, and scanned keys with no
	 * reference line.
	 */
	private void checkKeys(){
		
		final String[] stringCache = ScanImportFrame.getStringCache();
		
		 ComponentUtil.setEnabledAll(separatorPanel, false);
		 String errorKeys = "";
		 String recordsKeys = "";
		 
		 // Reference keys were upper-cased in readRecords while scanned keys are compared as they
		 // are, so a scanned key only matches when it is the same text.
		 Attributes2 filesList = importer.getEntries();	
		 Set entryRecords = records.entrySet();
			
			for (final Object itemRecords: entryRecords) {
						
					String keyRecords = (String) ((Map.Entry) itemRecords).getKey();
				
					if (!filesList.containsKey(keyRecords)) {
						recordsKeys += keyRecords + "\n";
						Log.logger.error(staticStrings[63] + keyRecords + 
								staticStrings[93]);
					}

				}	
			
			Set entryFiles = filesList.entrySet();
			
			for (final Object itemFiles: entryFiles) {
				
				String keyFiles = (String) ((Map.Entry) itemFiles).getKey();
				if (!records.containsKey(keyFiles)) {
					errorKeys += keyFiles + "\n";
					Log.logger.error(staticStrings[96] + keyFiles + 
							staticStrings[22]);
				}
			}
			
			// Either kind of gap triggers one warning dialog listing both groups, and the label
			// shows scanned and reference counts in red.
			if(!errorKeys.equals("") || !recordsKeys.equals("")) {
				String errorMessage ="";
							
				if (!recordsKeys.equals("")) {
					errorMessage +=staticStrings[50] + recordsKeys + staticStrings[58];	
				}	
				
				if (!errorKeys.equals("")) {
					errorMessage +=staticStrings[32] + errorKeys + staticStrings[58];	
				}
				
				JOptionPane.showMessageDialog(ImportFrame.instance,errorMessage, 
						 staticStrings[72], JOptionPane.WARNING_MESSAGE);
				messageLabel.setText(staticStrings[35] + entryFiles.size() +staticStrings[109] + entryRecords.size());
				messageLabel.setForeground(Color.RED);
				messageLabel.setFont(new Font(staticStrings[5], Font.BOLD, 12));
				
			}else {
				// The success text reports the number of reference lines, which in this branch
				// equals the number of scanned entries.
				messageLabel.setText(staticStrings[98] + entryRecords.size() +staticStrings[78]);  
				messageLabel.setForeground(Theme.successColor);
				messageLabel.setFont(new Font(staticStrings[5], Font.BOLD, 12));
				
			}
			
			messageLabel.setEnabled(true);
			// The separator panel is disabled during the check and re-enabled here whatever the
			// outcome.
			ComponentUtil.setEnabledAll(separatorPanel, true);
	}
	
	/**
	 * Counts scanned entries whose attribute passes the value test and checks each of them with
	 * SheetLoader.verify, listing those it rejects in one warning.
	 */
	private void verifyEntries(final boolean compareToRecords){
		 ComponentUtil.setEnabledAll(separatorPanel, false);
		 String unmatchedRecords = "";
		 String mismatchedRecords = "";
		 // Declared outside the loop, so in raw mode all three stay empty for every entry, and in
		 // import mode each entry reuses the values read from its own record.
		 String attributeKey = "";
		 String expectedValue = "";
		 String checkValue = "";
		 
		 String errorMessage = "";
		 int verifiedItems = 0;
		 
		 final String[] stringCache = ScanImportFrame.getStringCache();
		 Set entryFiles = this.importer.getEntries().entrySet();
		 
		 for (Object entry: entryFiles) {
				
				Map.Entry item = (Map.Entry) entry;
				String key = (String) item.getKey();
				ScanResult data = (ScanResult) item.getValue();
				boolean ok = false;
				
				
				
				// In raw mode every entry is tested; in import mode entries without a reference
				// line are only logged and skip the value test.
				if (!compareToRecords || (records != null && records.containsKey(key))){
					
					if (compareToRecords) {
						Object object = records.get(key);
						Attributes2 attributes = (Attributes2)object;		
						attributeKey = attributes.getString(staticStrings[21], "");
						expectedValue = attributes.getString(staticStrings[111], "");
						checkValue = attributes.getString(staticStrings[36], "");
					}
					
					Attributes2 attributes2 = data.getAttributes();
								
					// Rules: an empty or default expected value always passes; otherwise the
					// attribute must exist and either equal the expected value or be empty when
					// emptyValue is expected. For example, expected "5" passes with actual "5" and
					// fails with actual "6" or when the attribute is missing.
					if (attributes2.containsKey(attributeKey)) {						
						if (expectedValue.equals(defaultValue) ||
								expectedValue.equals(emptyString)) {
							ok = true;
						}else{
							String actualValue = attributes2.getString(attributeKey, "");
							if (actualValue.equals("") && expectedValue.equals(emptyValue)) {
								ok = true;
							}else {
								if(actualValue.equals(expectedValue)) {
									ok = true;
								}
							}
						}			
					}else{
						if (expectedValue.equals(defaultValue) ||
								expectedValue.equals(emptyString)) ok = true;
					}
					
					if (ok) {
					
						verifiedItems ++;
						
						// Only entries that passed the value test reach this call, so
						// verifiedItems counts them whether or not this check succeeds.
						if(!SheetLoader.verify(data.getFile(), attributeKey, checkValue, false)){
							mismatchedRecords = mismatchedRecords + key + "\n";
						}
					}
					
				}else {
					
					unmatchedRecords = unmatchedRecords + key + "\n";	
					Log.logger.error(staticStrings[84] + key + staticStrings[45]);
				}
			}
			
			if (!mismatchedRecords.equals("")) {
				errorMessage = staticStrings[74] + 
						mismatchedRecords + staticStrings[13];
				
				JOptionPane.showMessageDialog(ImportFrame.instance,errorMessage, staticStrings[47], JOptionPane.WARNING_MESSAGE);
				
			}
		 // The run button reports verified against scanned totals and stays disabled until
		 // updateControls or refreshFileState runs again.
		 runButton.setText(staticStrings[2] + verifiedItems +
				 		staticStrings[117] + entryFiles.size() + staticStrings[23]);
		 runButton.setEnabled(false);
		 runButton.setFont(new Font(staticStrings[5], Font.BOLD, 12));
		 
		 ComponentUtil.setEnabledAll(separatorPanel, true);
	}
	
	/**
	 * Adds one table row per scanned entry, all starting with the UNDEFINED rule, index 0, status
	 * -1 and an empty status text; it requires a scan in importer.
	 */
	final void populateTable() {
		Attributes2 filesList = this.importer.getEntries();
		
		final String[] stringCache = ScanImportFrame.getStringCache();
		Set entryFiles = filesList.entrySet();
		 
		 File file;
		 ArrayHelper arrayHelper;
		 int row = 0;
		 int index = 0;
		 int status = -1;
		 String statusString = "";
		 
		 for (Object entry: entryFiles) {
				
				Map.Entry item = (Map.Entry) entry;
				String key = (String) item.getKey();
				ScanResult data = (ScanResult) item.getValue();
				file = data.getFile();
				FileTypeRules rule = FileTypeRules.UNDEFINED;
				
				arrayHelper = new ArrayHelper(resultTable, file, rule, key, index, status, statusString);								
				resultTable.addRow(arrayHelper);
				row++;
			}	
	}
	
	public void selectionChanged(JTable targetTable){
		int selectedRows = targetTable.getSelectedRows().length;
		
	}
	
	public void doNothing(){
		
	}
	
	/**
	 * Copies the selected table rows to the system clipboard; with no selection the clipboard is
	 * left unchanged.
	 */
	public void copyRows(final boolean includeHeaders){
		final String[] stringCache = ScanImportFrame.getStringCache();
		int[] rows = resultTable.getTable().getSelectedRows();		
		
		if (resultTable.getTable().getSelectedRows().length > 0) {
			
			StringBuilder stringBuilder = new StringBuilder();
			
			// With headers, a header line comes first, then each row gives eight tab-separated
			// fields; without them each row gives only the file name.
			if(includeHeaders) stringBuilder.append(staticStrings[60] + staticStrings[104]);
			
			for (int row: rows) {				
				
				ArrayHelper currentRow = resultTable.getRow(row);
				
				if (includeHeaders) {
					stringBuilder.append(currentRow.getFileType() + "\t");
					stringBuilder.append(currentRow.getFilePath() + "\t");
					stringBuilder.append(currentRow.getFileName() + "\t");
					stringBuilder.append(currentRow.getId() + "\t");
					stringBuilder.append(currentRow.getPosition() + "\t");
					stringBuilder.append(currentRow.getState() + "\t");
					stringBuilder.append(currentRow.getComment() + "\t");
					stringBuilder.append(currentRow.getDetails());
					
				}else stringBuilder.append(currentRow.getFileName());
				
				// Each row ends with this terminator, including the last one.
				stringBuilder.append(staticStrings[30]); 				
			}
			
			StringSelection stringSelection = new StringSelection (stringBuilder.toString());
			Clipboard clpbrd = Toolkit.getDefaultToolkit ().getSystemClipboard ();
			clpbrd.setContents (stringSelection, null);
			
			}
		
	}

	/**
	 * Filled by the static block below, which runs at class initialization, before main and before
	 * any instance field reads it.
	 */
	private static final String[] staticStrings;

	static {
		// the texts are kept in two encoded blocks of length-prefixed chunks
		String[] decoded = new String[119];
		int count = 0;
		String block = "";
		int blockLength = block.length();
		int chunkLength = 2;
		int position = -1;
		// The first block is decoded with key 63 and a first chunk length of 2; the second block
		// switches to key 30 and a first chunk length of 23.
		int key = 63;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = block.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with the character index over a period of seven, and positions 0
				// and 6 both use 110.
				switch (index % 7) {
					case 0:
						mask = 110;
						break;
					case 1:
						mask = 91;
						break;
					case 2:
						mask = 47;
						break;
					case 3:
						mask = 71;
						break;
					case 4:
						mask = 31;
						break;
					case 5:
						mask = 114;
						break;
					default:
						mask = 110;
						break;
				}
				// Each character is XORed with key XOR mask, so the same routine both encodes and
				// decodes.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Decoded texts are interned and stored in order, so array indices follow the order of
			// the chunks across both blocks.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// After a chunk, the character at the current position holds the next chunk length,
			// and the loop's increment then steps past it.
			if (position < blockLength) {
				chunkLength = block.charAt(position);
				continue;
			}
			// When the first block runs out, the second one is started; when that one runs out
			// too, decoding ends.
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			block = "";
			blockLength = block.length();
			chunkLength = 23;
			position = -1;
			key = 30;
		}
		staticStrings = decoded;
	}
}

/*
 * Swing window that lets the user pick a folder, scans it with FileScanner2 and lists the scan
 * results in a text area. Both browsing and toggling the custom-path box lead into
 * updateSelection, which checks that the path resolves to a filesystem root, replaces the scanner
 * and runs its scan. The run button stays disabled until that check succeeds, so scanAndReport can
 * rely on a scanner being present. scanAndReport walks the scanner's results, optionally adds the
 * comparison text from describeEntry, and writes a summary count onto the run button. All visible
 * text and layout constraints come from the strings table built in the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class MainWindow2 extends JFrame {

	private static final long serialVersionUID = 1L;
	private static MainWindow2 instance = null;
	/**
	 * Replaced on every successful updateSelection; it holds the results that scanAndReport lists.
	 */
	private FileScanner2 scanner = null;
	
    private JPanel contentPane;
    private JTextField pathField;
    /**
     * True only after the current path existed and its real root was resolved; it gates the run
     * button and options panel, and tells chooseDirectory whether to start browsing from the
     * current path.
     */
    private boolean rootFound = false;
    private char decimalSeparator = '.';
	private BusyIndicator busyIndicator;
	private JLabel statusLabel;
    private File lastFile = null;
    private JPanel buttonPanel;
    private JButton browseButton;
    private JButton runButton;
    private JPanel optionsPanel;
    private static ExportFileChooser fileChooser;
    private JCheckBox customPathBox;
    private JTextField customPathField;
    private JCheckBox outputModeBox;
    private JPanel checkPanel;
    private JCheckBox showValuesBox;
    private JTextArea outputArea;
    private JScrollPane outputScroll;
    private JCheckBox skipEmptyBox;
    /**
     * Filled once by the static initializer and indexed directly everywhere, so its size and order
     * must match every index used, from 0 to 62.
     */
    private static final String[] strings;

    // The UI strings are stored encoded and decoded once when the class loads.
    static {
        String[] decoded = new String[63];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 6;
        int pos = -1;
        int key = 45;
        boolean secondPart = false;
        // Each pass XORs one chunk with the key combined with a mask that cycles every seven
        // characters. The character right after a chunk gives the next chunk's length. When the
        // first data segment runs out, a second segment is decoded with its own key and starting
        // length.
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 4;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart)
                break;
            data = "";
            dataLength = data.length();
            chunkLength = 2;
            pos = -1;
            key = 111;
            secondPart = true;
        }
        strings = decoded;
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new MainLauncher2());
    }

    /**
     * Create the frame.
     */
    public MainWindow2() {
    	setTitle(strings[ 17]);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 828, 515);
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        // MigLayout takes layout, column and row constraints; the column and row constraints come
        // from the table.
        contentPane.setLayout(new MigLayout("", strings[ 8], strings[ 50]));
        
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(strings[ 26]), strings[ 16], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        contentPane.add(panel, strings[ 54]);
        panel.setLayout(new MigLayout("", strings[ 29], strings[ 40]));
        
        statusLabel = new JLabel(strings[ 27]);
        panel.add(statusLabel,  strings[ 46]);
        
        busyIndicator = new BusyIndicator();
        panel.add(busyIndicator, strings[ 21]);
        busyIndicator.setVisible(false);
        
        pathField = new JTextField();
        pathField.setFont(new Font(strings[ 0], Font.PLAIN, 10));
        panel.add(pathField,  strings[ 9]);
        pathField.setColumns(10);
        
        browseButton = new JButton(strings[ 24]);
        browseButton.addActionListener(e -> { chooseDirectory(); } );
        panel.add(browseButton,  strings[ 51]);
        
        customPathBox = new JCheckBox(strings[ 18]);
        // Toggling the box re-runs updateSelection, so a fresh scanner is built with or without
        // the custom path.
        customPathBox.addActionListener(e -> {customPathField.setEnabled(customPathBox.isSelected()); updateSelection();} );
        panel.add(customPathBox,  strings[ 4]);
        
        customPathField = new JTextField();
        customPathField.setEnabled(false);
        customPathField.setText(strings[ 28]);
        panel.add(customPathField,  strings[ 39]);
        customPathField.setColumns(10);
        
        optionsPanel = new JPanel();
        optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[ 44]), strings[ 60], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        contentPane.add(optionsPanel, strings[ 45]);
        optionsPanel.setLayout(new MigLayout("", strings[ 37], strings[ 1]));
        
        buttonPanel = new JPanel();
        contentPane.add(buttonPanel,  strings[ 34]);
        buttonPanel.setLayout(new MigLayout("", strings[ 41], strings[ 62]));
        
        runButton = new JButton(strings[ 56]);
        buttonPanel.add(runButton, strings[ 58]);
        runButton.addActionListener(e -> { scanAndReport(); } );
       
        JButton button = new JButton(strings[ 42]);
        buttonPanel.add(button,  strings[ 10]);
        button.addActionListener(e -> {System.exit(0);} );
        
        fileChooser = new ExportFileChooser();
        // Stays disabled until updateSelection finds a valid root, which guarantees that
        // scanAndReport has a scanner to read.
        runButton.setEnabled(false);
        
        checkPanel = new JPanel();
        checkPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(checkPanel,  strings[ 58]);
        checkPanel.setLayout(new MigLayout("", strings[ 43], strings[ 31]));
        
        outputModeBox = new JCheckBox(strings[ 14]);
        checkPanel.add(outputModeBox,  strings[ 20]);
        
        showValuesBox = new JCheckBox(strings[ 48]);
        checkPanel.add(showValuesBox,  strings[ 15]);
        
        skipEmptyBox = new JCheckBox(strings[ 49]);
        checkPanel.add(skipEmptyBox,  strings[ 2]);
        
        outputScroll = new JScrollPane();
        optionsPanel.add(outputScroll,  strings[ 5]);
        
        outputArea = new JTextArea();
        outputScroll.setViewportView(outputArea);
        
        // Taken from the default locale; the cast relies on getInstance returning a DecimalFormat.
        decimalSeparator = ((DecimalFormat) DecimalFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator();
    }
    
	/**
	 * Only the first dropped file is used, and it is ignored unless it exists on disk.
	 */
	private void acceptDroppedFiles(File[] files) {
		if (files.length > 0) {
			File file = files[0];
			if (file.exists()) {	
	    		String path = file.getAbsolutePath();
	    		pathField.setText(path);
	    		updateSelection();
			}
		}
	}
	
	/**
	 * Validates the path in pathField, rebuilds and runs the scanner on success, and syncs the run
	 * button and options panel with the outcome, which it also returns.
	 */
	private boolean updateSelection() {
		// Cleared first so that any failure below leaves the run button and options disabled.
		rootFound = false;
    	statusLabel.setText(strings[ 33]);
   		statusLabel.setFont(new Font(strings[ 0], Font.PLAIN, 11));
   		statusLabel.setForeground(Color.BLACK);
   		String path = pathField.getText();
    	File file = new File(path);
   		if (file.exists()) {
	   		Path rootPath = null;
			try {
				// toRealPath resolves symbolic links and throws if the path cannot be accessed.
				// The exception is only logged at debug level, which leaves rootPath null and the
				// selection invalid.
				rootPath = Paths.get(path).toRealPath().getRoot();
			} catch (IOException e) {
				Log.logger.debug(Log.describe(e));
			}
	   		if (rootPath != null) {
	   		    System.out.println(rootPath);
	   			rootFound = true;
	   			if (scanner != null)
	   				scanner = null;
	   			// The custom path is passed only when its field is enabled and holds text;
	   			// otherwise the scanner receives null.
	   			String customPath = null;
	   			if (customPathField.isEnabled() && !customPathField.getText().equals(""))
	   				customPath = customPathField.getText();
	   			scanner = new FileScanner2(file, statusLabel, customPath, busyIndicator);
	   			scanner.scan(file);
	   			lastFile = file;
	   		}
   		}
		runButton.setEnabled(rootFound);
		runButton.setText(strings[ 11]);
		// JComponent.setEnabled does not propagate, so this changes only the panel itself, not its
		// children.
		optionsPanel.setEnabled(rootFound);
		return rootFound;
	}
	
	private String formatValue(Double val) {
		// The format is a table prefix followed by the digit 5. Locale.ROOT keeps the output
		// independent of the user's locale.
		String format = strings[ 32] + 5 + "";
		String result = String.format(Locale.ROOT, format, val);
		return result;
	}
	
	/**
	 * Show a directory chooser dialog and scan the chosen folder
	 */
	private void chooseDirectory() {
		// Start browsing from the current path only when it was already accepted as valid.
		if (!rootFound) { } else {
			String currdir = pathField.getText();
			File dir = new File(currdir);
			if (dir.exists())
				fileChooser.setCurrentDirectory(dir);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[ 38]);
		int result = fileChooser.showOpenDialog(instance);
		switch (result) {
			case JFileChooser.APPROVE_OPTION:
				File dir = fileChooser.getSelectedFile();
				if (dir != null) {
					// A selection that does not exist, such as a typed name, falls back to its
					// parent folder.
					if (fileChooser.getSelectedFile().exists())
						dir = fileChooser.getSelectedFile();
					else
						dir = new File(fileChooser.getSelectedFile().getParent());
					pathField.setText(dir.getAbsolutePath());
					updateSelection();
				}
				break;
			default:
				break;
		}
	}
	
	private void scanAndReport() {
		String[]  rtable = ScanImportFrame.getStringCache();
		String lineSep = strings[ 23];
   		outputArea.setText("");
		// The check boxes are disabled while the report is written and re-enabled at the end.
		ComponentUtil.setEnabledTree(checkPanel, false);
		String emsg = "";
		int cnt = 0;
		Set<Entry<String, ScanResult> > set = scanner.getResults().entries();
		List<Entry<String, ScanResult> > list = new ArrayList<Entry<String, ScanResult> >();
		Iterator<Entry<String, ScanResult> > it = set.iterator();
		while (it.hasNext()) {
			Entry<String, ScanResult> entry = it.next();
			String path = entry.getKey();
			ScanResult sr = entry.getValue();
			String info = "";
			if (showValuesBox.isSelected())
				info = describeEntry(sr);
			// When skipping is on, entries whose description equals one specific table string are
			// left out. They still count towards the total below.
			if (skipEmptyBox.isSelected() && info.equals(strings[ 35]))
				continue;
			outputArea.append(strings[ 55] + path + strings[ 19] + info + lineSep);
			cnt++;
		}
		if (!emsg.equals(""))  {
			emsg = strings[ 47] + emsg + strings[ 61];
			JOptionPane.showMessageDialog(instance, emsg, strings[ 7], JOptionPane.WARNING_MESSAGE);
		}
		// cnt counts the lines written and fcnt counts all results. With 5 results of which 2 are
		// skipped, the button reports 3 and 5.
		int fcnt = set.size();
		String msg = strings[ 57] + cnt + strings[ 52] + fcnt + strings[ 25];
		runButton.setText(msg);
		runButton.setEnabled(true);
		runButton.setFont(new Font(strings[ 53], Font.BOLD, 12));
		ComponentUtil.setEnabledTree(checkPanel, true);
	}
	
	/**
	 * Compares one attribute, split into two parts, against two other attributes of the result. It
	 * returns a table message on a match, or a message holding both sides on any other outcome.
	 */
	private String describeEntry(ScanResult sr) {
		String[]		rtable = ScanImportFrame.getStringCache();
		String[]			ch;
		String result = "";
		boolean outOk = false;
		String rep = "";
		String attrPath = strings[ 12];
		String attrWidth = strings[ 59];
		String attrHeight = strings[ 3];
		Attributes2 attr = sr.getAttributes();
		String expr = attr.getString((Object) attrPath, "");
		String widthS = attr.getString((Object) attrWidth, "");
		String heightS = attr.getString((Object) attrHeight, "");
		// split treats the separator as a regular expression; only an expression with exactly two
		// parts goes on to the comparison.
		ch = expr.split(strings[ 36]);
		if (ch.length == 2) {
			if (expr.contains(""))
				rep = "";
			else
				rep = "";
			// contentEquals is an exact text match. Parts 640 and 480 pass only against width 640
			// and height 480, while 0640 would fail.
			if (ch[ 0].contentEquals(widthS) && ch[ 1].contentEquals(heightS)) {
				result = strings[ 30];
				outOk = true;
			}
		}
		// Any other shape or a mismatch produces a message built from width, rep and height,
		// followed by the raw expression.
		if (!outOk) {
			String exp = widthS + rep + heightS;
			result = strings[ 13] + exp + strings[ 22] + expr;
		}
		return result;
	}
}

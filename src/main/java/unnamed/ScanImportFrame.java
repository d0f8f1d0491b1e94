/*
 * Builds and drives a Swing window that collects scan files into a table, derives an output name
 * and id for each row, checks the rows for clashing names or positions, and then exports them one
 * after another. Files come in by drag-and-drop through DropHandler, through importFiles or
 * through scanDirectory; each path funnels into importFile, which adds rows and fills in the
 * default output folder, and then startProcessing runs an AnalysisWorker whose completion
 * re-checks duplicates. The naming controls all lead to applyNamingOptions, which rewrites every
 * row's id and output name and then re-runs the duplicate checks, which enable or disable the
 * process button. Pressing the process toggle calls startRun, which exports row 0; each
 * RunWorker's completion calls onRunStepDone, which starts the next row until none is left or the
 * toggle is released. outputPath, currentIndex, currentScan and runWorker are shared across these
 * calls and only make sense in that order.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ScanImportFrame {

    /**
     * Launch the application.
     *
     * @param args (all parameters are ignored)
     */
    public static void main(final String[] args) {
        // Hands start-up to ScanImportLauncher, which AWT runs later on the event dispatch thread
        // rather than on the main thread.
        EventQueue.invokeLater(new ScanImportLauncher());
    }

    /**
     * Only read in the constructor; while false the debug button is never built.
     */
    private boolean showDebugButton = false;
    JFrame frame;
    private ScanSettingsDialog settingsDialog = null;
    /**
     * Row store behind the table; its rows are ArrayHelper objects, and applyNamingOptions casts
     * each one to NamingScan.
     */
    ResultTableModel2 scanTable;
    private BusyIndicator busyIndicator;
    private JTextField outputPathField;
    private JLabel statusLabel;
    private ProcessToggleButton processButton;
    /**
     * Start folder for promptForFiles; filled lazily on first use and not changed afterwards in
     * this class.
     */
    private File lastDirectory = null;
    /**
     * Null means no output folder is chosen yet, so the next importFile derives one from the
     * imported file's parent folder. Clearing the table or removing its last row resets it to
     * null.
     */
    private Path outputPath = null;
    private JButton browseButton;
    /**
     * Worker for the row now being exported; replaced for every row, and the one cancelRun
     * cancels.
     */
    private RunWorker runWorker;
    /**
     * Index of the row being exported; reset to 0 by startRun and advanced by onRunStepDone.
     */
    private int currentIndex = 0;
    private ArrayHelper currentScan;
    private IconButton removeButton;
    private JCheckBox baseNameBox;
    private JCheckBox idBox;
    private JCheckBox prefixBox;
    private JCheckBox suffixBox;
    private JSpinner startIdSpinner;
    private JLabel runningLabel;
    private IconButton clearButton;
    private JButton checkButton;
    /**
     * Shared 7-pixel padding on every side, created once in the static initializer.
     */
    static Border emptyBorder;
    private JCheckBox directionBox;
    private JTextField customTextField;
    private JRadioButton descendingButton;
    private JRadioButton ascendingButton;

    /**
     * Only ever set through setStringCache; the static initializer sets it to null and nothing in
     * this class reads it.
     */
    private static String[] stringCache;
    /**
     * Text table looked up by index throughout the class for labels, layout constraints, property
     * keys, resource names and messages.
     */
    private static final String[] strings;

    static {
        // Filled in order; count is the next free slot across both blocks.
        String[] decoded = new String[118];
        int count = 0;
        setStringCache(null);
        String encoded = "";
        // Key and first chunk length for the first block; the second block switches both before it
        // is read.
        int key = 60;
        int chunkLength = 29;
        // two encoded blocks, each a sequence of chunks preceded by their length
        for (int part = 0; part < 2; part++) {
            if (part == 1) {
                encoded = "";
                key = 55;
                chunkLength = 14;
            }
            int length = encoded.length();
            // Starts at -1 so the increment at the top of the loop puts the first chunk at index
            // 0; afterwards the same increment steps over the length character that follows each
            // chunk.
            int pos = -1;
            while (true) {
                pos++;
                char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask cycles through seven values by the character's position inside its
                    // chunk, so position 8 uses 8 % 7 = 1, mask 37; with key 60 that character is
                    // XORed with 60 ^ 37 = 25.
                    switch (index % 7) {
                        case 0:
                            mask = 102;
                            break;
                        case 1:
                            mask = 37;
                            break;
                        case 2:
                            mask = 39;
                            break;
                        case 3:
                            mask = 56;
                            break;
                        case 4:
                            mask = 58;
                            break;
                        case 5:
                            mask = 72;
                            break;
                        default:
                            mask = 4;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interned so equal entries share one String instance.
                decoded[count++] = new String(chars).intern();
                // After a chunk that starts at p with length n, pos is now p + n, which holds the
                // next chunk's length, or is past the end.
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                // The character's numeric value is the length of the next chunk.
                chunkLength = encoded.charAt(pos);
            }
        }
        strings = decoded;
        // Must come after the table is built, since emptyBorder is declared static and set only
        // here.
        emptyBorder = BorderFactory.createEmptyBorder(7, 7, 7, 7);
    }

    /**
     * Builds the whole window and wires every listener. scanTable is created before anything reads
     * it, and settingsDialog is only assigned at the very end, so listeners reach it through the
     * field when they fire, not while the window is being built.
     */
    public ScanImportFrame() {
        try {
            // A look-and-feel that cannot be loaded is only logged, and the default look stays.
            UIManager.setLookAndFeel(strings[45]);
        } catch (Exception ex) {
            AppLog.LOG.debug(AppLog.stackTrace(ex));
        }
        this.frame = new JFrame();
        this.frame.setTitle(strings[67]);
        this.frame.setBounds(100, 100, 874, 607);
        // 3 is JFrame.EXIT_ON_CLOSE, so closing the window ends the program.
        this.frame.setDefaultCloseOperation(3);
        this.frame.getContentPane().setLayout(
                new MigLayout("", strings[29], strings[16]));
        JPanel headerPanel = new JPanel();
        this.frame.getContentPane().add(headerPanel, strings[113]);
        headerPanel.setLayout(new MigLayout(strings[15], strings[72], strings[23]));
        JPanel toolbarPanel = new JPanel();
        this.frame.getContentPane().add(toolbarPanel, strings[8]);
        toolbarPanel.setLayout(
                new MigLayout(strings[9], strings[81], strings[97]));
        // Starts disabled, so its listener, which asks for a folder starting from a system
        // property path and scans it, runs only once the button is enabled.
        IconButton addFolderButton = new IconButton("", strings[26], 32, strings[14]);
        addFolderButton.setEnabled(false);
        addFolderButton.addActionListener((ActionEvent event) -> {
            Path directory = chooseDirectory(Paths.get(System.getProperty(strings[98])));
            if (directory != null) {
                scanDirectory(directory, strings[101]);
            }
        });
        toolbarPanel.add(addFolderButton, strings[6]);
        // Created disabled and given no listener.
        IconButton inactiveButton = new IconButton("", strings[2], 32, strings[87]);
        inactiveButton.setEnabled(false);
        toolbarPanel.add(inactiveButton, strings[62]);
        this.removeButton = new IconButton("", strings[31], 32, strings[42]);
        // Starts disabled; refreshDeleteButton turns it on once the table has a selection.
        this.removeButton.addActionListener((ActionEvent event) -> removeSelectedRows());
        this.removeButton.setEnabled(false);
        toolbarPanel.add(this.removeButton, strings[86]);
        IconButton settingsButton = new IconButton("", strings[75], 32, strings[69]);
        settingsButton.addActionListener((ActionEvent event) -> {
            this.settingsDialog.setVisible(true);
        });
        toolbarPanel.add(settingsButton, strings[55]);
        this.clearButton = new IconButton("", strings[47], 32, strings[57]);
        // Forgetting outputPath as well lets the next import pick a fresh default folder from its
        // own files.
        this.clearButton.addActionListener((ActionEvent event) -> {
            this.scanTable.clear();
            this.outputPath = null;
        });
        // Re-runs both duplicate checks on demand without renaming any rows.
        this.checkButton = new IconButton("", strings[56], 32, strings[20]);
        this.checkButton.addActionListener((ActionEvent event) -> {
            checkDuplicates();
        });
        toolbarPanel.add(this.checkButton, strings[110]);
        toolbarPanel.add(this.clearButton, strings[3]);

        JPanel outputPanel = new JPanel();
        outputPanel.setLayout(new MigLayout(strings[9],
                strings[103], strings[43]));

        JPanel tablePanel = new JPanel();
        this.frame.getContentPane().add(tablePanel, strings[104]);
        tablePanel.setLayout(new MigLayout(strings[9], strings[48], strings[111]));
        this.scanTable = new ResultTableModel2();
        // Selection changes are passed to SelectionHandler together with this frame.
        this.scanTable.getTable().getSelectionModel().addListSelectionListener(new SelectionHandler(this));
        JScrollPane scrollPane = new JScrollPane(this.scanTable.getTable());
        scrollPane.setViewportView(this.scanTable.getTable());
        this.scanTable.hideColumn(ColumnIndex2.FILEPATH.index());
        this.scanTable.hideColumn(ColumnIndex2.FILEEXT.index());
        this.scanTable.hideColumn(ColumnIndex2.ID.index());
        this.scanTable.hideColumn(ColumnIndex2.STATE.index());
        // The file-type column is held at 40 pixels, both preferred and maximum.
        this.scanTable.getTable().getColumnModel().getColumn(ColumnIndex2.FILETYPE.index()).setPreferredWidth(40);
        this.scanTable.getTable().getColumnModel().getColumn(ColumnIndex2.FILETYPE.index()).setMaxWidth(40);
        this.scanTable.getTable().getColumnModel().getColumn(ColumnIndex2.FILENAME.index()).setPreferredWidth(100);
        this.scanTable.getTable().getColumnModel().getColumn(ColumnIndex2.FILENAME.index()).setMaxWidth(400);
        this.scanTable.getTable().getColumnModel().getColumn(ColumnIndex2.STATUS.index()).setPreferredWidth(150);
        this.scanTable.getTable().getColumnModel().getColumn(ColumnIndex2.STATUS.index()).setMaxWidth(400);
        this.scanTable.getTable().getColumnModel().getColumn(ColumnIndex2.COMMENT.index()).setPreferredWidth(150);
        tablePanel.add(scrollPane, strings[71]);

        if (this.showDebugButton) {
            JButton debugButton = new JButton(strings[27]);
            debugButton.setEnabled(false);
            debugButton.addActionListener(event -> {
            });
            this.frame.getContentPane().add(debugButton, strings[44]);
        }

        JPanel optionsPanel = new JPanel();
        optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[10]),
                strings[33], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        outputPanel.add(optionsPanel, strings[22]);
        optionsPanel.setLayout(new MigLayout(strings[9],
                strings[68], strings[89]));
        // Every naming check box and radio button calls enforceOptionSelection, so any change
        // renames every row at once.
        this.baseNameBox = new JCheckBox(strings[116]);
        this.baseNameBox.addActionListener((ActionEvent event) -> {
            enforceOptionSelection();
        });
        optionsPanel.add(this.baseNameBox, strings[66]);

        this.idBox = new JCheckBox(strings[4]);
        this.idBox.addActionListener((ActionEvent event) -> {
            enforceOptionSelection();
        });
        // On by default, so at start-up enforceOptionSelection does not have to force the base
        // name on.
        this.idBox.setSelected(true);
        optionsPanel.add(this.idBox, strings[19]);

        this.prefixBox = new JCheckBox(strings[73]);
        this.prefixBox.addActionListener((ActionEvent event) -> {
            enforceOptionSelection();
        });
        optionsPanel.add(this.prefixBox, strings[109]);

        this.suffixBox = new JCheckBox(strings[105]);
        this.suffixBox.addActionListener((ActionEvent event) -> {
            enforceOptionSelection();
        });
        optionsPanel.add(this.suffixBox, strings[7]);

        this.startIdSpinner = new JSpinner();
        optionsPanel.add(this.startIdSpinner, strings[11]);
        // Start id ranges from 1 to 1000 in steps of 1, starting at 1; imports number new rows
        // from this value plus the current row count.
        this.startIdSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
        this.startIdSpinner.addChangeListener(new SpinnerChangeHandler(this));

        this.directionBox = new JCheckBox(strings[61]);
        this.directionBox.addActionListener((ActionEvent event) -> {
            enforceOptionSelection();
        });
        optionsPanel.add(this.directionBox, strings[35]);

        // Descending is preselected; the direction only reaches the name builders while
        // directionBox is checked.
        this.descendingButton = new JRadioButton(strings[106]);
        this.descendingButton.addActionListener((ActionEvent event) -> {
            enforceOptionSelection();
        });
        this.descendingButton.setSelected(true);
        optionsPanel.add(this.descendingButton, strings[46]);

        this.ascendingButton = new JRadioButton(strings[58]);
        this.ascendingButton.addActionListener((ActionEvent event) -> {
            enforceOptionSelection();
        });
        optionsPanel.add(this.ascendingButton, strings[102]);

        this.customTextField = new JTextField();
        this.customTextField.addKeyListener(new TextKeyHandler(this));
        this.customTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.customTextField.setText(strings[74]);
        optionsPanel.add(this.customTextField, strings[76]);
        this.customTextField.setColumns(10);

        outputPanel.add(new JLabel(strings[1]),
                strings[30]);
        this.frame.getContentPane().add(outputPanel, strings[59]);
        this.outputPathField = new JTextField();
        outputPanel.add(this.outputPathField,
                strings[12]);
        this.outputPathField.setColumns(10);
        this.browseButton = new JButton(strings[93]);
        // resolveOutputPath yields the chosen or typed folder; the field then shows that folder
        // with a fixed sub-entry appended, or becomes empty when the result is null.
        this.browseButton.addActionListener((ActionEvent event) -> {
            Path outputDir = resolveOutputPath();
            this.outputPathField.setText(outputDir == null ? "" : outputDir.resolve(strings[5]).toString());
        });
        outputPanel.add(this.browseButton, strings[21]);
        JPanel statusPanel = new JPanel();
        this.frame.getContentPane().add(statusPanel, strings[49]);
        statusPanel.setLayout(new MigLayout(strings[9],
                strings[50], strings[112]));
        this.statusLabel = new JLabel(strings[13]);
        statusPanel.add(this.statusLabel, strings[36]);
        this.processButton = new ProcessToggleButton(strings[41],
                strings[54], 32, strings[114]);
        this.processButton.setText(strings[92]);
        statusPanel.add(this.processButton, strings[28]);
        this.processButton.setFont(new Font(strings[78], Font.BOLD, 11));
        // This is a toggle: after a click, the selected state decides whether to start a run or
        // cancel the current step.
        this.processButton.addActionListener((ActionEvent event) -> {
            if (!this.processButton.isSelected()) {
                cancelRun();
                return;
            }
            startRun();
        });

        // Drops onto the window's content area are routed to DropHandler with this frame.
        new FileDropHandler(this.frame.getContentPane(), new DropHandler(this));

        this.busyIndicator = new BusyIndicator(false);
        this.busyIndicator.start(true, false, false, "", 0);
        statusPanel.add(this.busyIndicator, strings[34]);
        this.runningLabel = new JLabel(strings[63]);
        this.runningLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.runningLabel.setVisible(false);
        statusPanel.add(this.runningLabel, strings[39]);
        // Created last, after every control exists; importFile and startProcessing read its
        // settings.
        this.settingsDialog = new ScanSettingsDialog(this.frame);
    }

    /**
     * Turns the remove button off, then back on when there is a selection, and picks one of three
     * tooltips: none selected, one selected, or a count. With 3 rows selected the tooltip is
     * strings[37] + "3" + strings[24].
     */
    public void refreshDeleteButton(JTable table) {
        int[] selectedRows = table.getSelectedRows();
        this.removeButton.setEnabled(false);
        if (selectedRows.length > 0) {
            this.removeButton.setEnabled(true);
            if (selectedRows.length > 1) {
                this.removeButton.setToolTipText(strings[37]
                        + selectedRows.length + strings[24]);
                return;
            } else {
                this.removeButton.setToolTipText(strings[32]);
                return;
            }
        } else {
            this.removeButton.setToolTipText(strings[88]);
        }
    }

    /**
     * getSelectedRows lists indices in increasing order, and each removal shifts later rows up by
     * one, so the loop subtracts how many rows it has already removed. With rows 2, 5 and 6
     * selected it removes 2, then 5 - 1 = 4, then 6 - 2 = 4.
     */
    public void removeSelectedRows() {
        this.removeButton.setEnabled(false);
        int[] selectedRows = this.scanTable.getTable().getSelectedRows();
        if (this.scanTable.getTable().getSelectedRows().length > 0) {
            int selectedRowsIdx = 0;
            // each removal shifts the following rows up by one
            for (int row : selectedRows) {
                this.scanTable.removeRow(row - selectedRowsIdx);
                selectedRowsIdx++;
            }
        }
        // An emptied table forgets the output folder so that the next import derives it again.
        if (this.scanTable.getTable().getRowCount() == 0) {
            this.outputPath = null;
        }
    }

    /**
     * Keeps at least one naming part chosen: when id, prefix and suffix are all off, the base name
     * is forced on and locked until one of them is turned back on. Then renames every row.
     */
    public void enforceOptionSelection() {
        if (!this.idBox.isSelected() && !this.prefixBox.isSelected() && !this.suffixBox.isSelected()) {
            this.baseNameBox.setSelected(true);
            this.baseNameBox.setEnabled(false);
        } else {
            this.baseNameBox.setEnabled(true);
        }
        applyNamingOptions();
    }

    /**
     * Rebuilds every row's id and output name from the current controls. A row's id is the spinner
     * value plus its row index, so with a start of 5 the third row (index 2) gets 7. direction is
     * 0 while directionBox is unchecked, -1 for descending and 1 for ascending. The duplicate
     * checks run before the refresh, so the new statuses appear in the same repaint.
     */
    public void applyNamingOptions() {
        int startId = (Integer) this.startIdSpinner.getValue();
        for (int row = 0; row < this.scanTable.getRowCount(); row++) {
            NamingScan namingScan = (NamingScan) this.scanTable.getRow(row);
            int scanId = startId + row;
            int direction = 0;
            if (this.directionBox.isSelected()) {
                direction = this.descendingButton.isSelected()
                        ? -1
                        : 1;
            }
            String outputName = namingScan.buildOutputName(scanId,
                    this.baseNameBox.isSelected(),
                    this.idBox.isSelected(), this.prefixBox.isSelected(),
                    this.suffixBox.isSelected(), direction, this.customTextField.getText());
            namingScan.setId(scanId);
            namingScan.setOutputName(outputName);
        }
        checkDuplicates();
        this.scanTable.refresh();
    }

    /**
     * Names are checked before positions; only the name check enables or disables the process
     * button.
     */
    private void checkDuplicates() {
        markDuplicateNames();
        markDuplicatePositions();
    }

    /**
     * Locks or unlocks only the output field, browse, clear and check controls; the process and
     * remove buttons are handled elsewhere.
     */
    public void setInputsLocked(boolean locked) {
        this.outputPathField.setEnabled(!locked);
        this.outputPathField.setEditable(!locked);
        this.browseButton.setEnabled(!locked);
        this.clearButton.setEnabled(!locked);
        this.checkButton.setEnabled(!locked);
    }

    /**
     * Walks the folder for files matching ext, which gets the prefix strings[94] added unless it
     * already starts with strings[117]. The output path is re-read from the field, and new ids
     * continue after the existing rows: with a start of 1 and 4 rows already in the table, the
     * first new id is 5.
     */
    private void scanDirectory(Path baseDir, String ext) {
        try {
            Path baseDirPath = baseDir.toAbsolutePath();
            if (!ext.startsWith(strings[117])) {
                ext = strings[94] + ext;
            }
            ScanFileVisitor fileVisitor = new ScanFileVisitor(ext);

            // The visitor collects matches during the walk; finish must run before its files list
            // is read.
            Files.walkFileTree(baseDirPath, fileVisitor);
            fileVisitor.finish();

            this.outputPath = Paths.get(this.outputPathField.getText());
            int scanId = (Integer) this.startIdSpinner.getValue();
            scanId += this.scanTable.getRowCount();

            int addedScans = 0;
            Iterator iterator = fileVisitor.files.iterator();
            while (iterator.hasNext()) {
                String filePath = (String) iterator.next();
                addedScans += importFile(new File(filePath), scanId + addedScans);
            }
            startProcessing();
        } catch (IOException ex) {
            AppLog.LOG.debug(AppLog.stackTrace(ex));
        }
    }

    /**
     * Numbers new rows after the existing ones, as scanDirectory does, and starts the analysis
     * even when no file was added.
     */
    public void importFiles(File[] files) {
        int startId = (Integer) this.startIdSpinner.getValue();
        int scanId;
        scanId = startId + this.scanTable.getRowCount();
        int addedScans = 0;
        for (File file : files) {
            addedScans += importFile(file, scanId + addedScans);
        }
        startProcessing();
    }

    /**
     * Returns how many rows it added so callers can advance the next id by that many. The
     * extension is matched case-insensitively against three table entries, and any other extension
     * returns 0 before the output folder is touched. Only the E57RGBBW type adds rows, one per
     * node; the other known types still set the output folder and then return 0.
     */
    private int importFile(File file, int id) {

        int addedScans = 0;
        if (file.exists()) {
            String baseName = FilenameUtils.getBaseName(file.getName());
            String extension = FilenameUtils.getExtension(file.getName());
            FileTypeRules fileType = FileTypeRules.UNDEFINED;
            if (extension.equalsIgnoreCase(strings[77])) {
                fileType = FileTypeRules.PTX;
            }
            if (extension.equalsIgnoreCase(strings[99])) {
                fileType = FileTypeRules.PANO;
            }
            if (extension.equalsIgnoreCase(strings[82])) {
                fileType = FileTypeRules.E57RGBBW;
            }
            if (fileType == FileTypeRules.UNDEFINED) {
                return addedScans;
            }
            String scanName = baseName;
            Path parentDir = file.toPath().getParent().toAbsolutePath();
            // The first accepted file sets the default output folder to a fixed sub-entry of its
            // own parent folder. Later files only write outputPath back into the field when the
            // field text differs, ignoring case.
            if (this.outputPath == null) {
                this.outputPath = parentDir.resolve(strings[95]);
                this.outputPathField.setText(this.outputPath.toString());
            } else {
                if (!this.outputPathField.getText().equalsIgnoreCase(this.outputPath.toString())) {
                    this.outputPathField.setText(this.outputPath.toString());
                }
            }
            if (fileType == FileTypeRules.E57RGBBW) {
                // Read once per file and passed to every row made from it.
                boolean computeRgb = this.settingsDialog.getSettings().computeRgb;
                Iterator iterator = AudioFile.openFile(file, false).getNodes().iterator();

                // Ids are consecutive within a file: a file with 3 nodes imported with id 5 gives
                // rows 5, 6 and 7 and returns 3.
                while (iterator.hasNext()) {
                    SceneNode2 scanBlock = (SceneNode2) iterator.next();
                    NamingScan namingScan = new NamingScan(this.scanTable, file, scanBlock.getIndex(),
                            scanName, id, computeRgb);
                    int direction = 0;
                    if (this.directionBox.isSelected()) {
                        direction = this.descendingButton.isSelected()
                                ? -1
                                : 1;
                    }
                    String outputName = namingScan.buildOutputName(id,
                            this.baseNameBox.isSelected(), this.idBox.isSelected(),
                            this.prefixBox.isSelected(), this.suffixBox.isSelected(),
                            direction, this.customTextField.getText());
                    namingScan.setId(id);
                    namingScan.setOutputName(outputName);
                    this.scanTable.addRow(namingScan);
                    addedScans++;
                    id++;
                }
            }
        }
        return addedScans;
    }

    /**
     * For each row, findDuplicate looks for another row with the same output name, passing the row
     * itself. Both rows of a clashing pair get DUPLICATENAME, and a row whose name no longer
     * clashes drops from DUPLICATENAME back to READY; other statuses are left alone. The process
     * button is enabled only when no clash is found.
     */
    private void markDuplicateNames() {
        int duplicates = 0;
        for (int row = 0; row < this.scanTable.getRowCount(); row++) {
            ArrayHelper scan = scanTable.getRow(row);
            ArrayHelper other = scanTable.findDuplicate(scan.getOutputName(), ColumnIndex2.OUTPUTNAME.index(), scan);
            if (other != null) {
                duplicates++;
                if (scan.getStatus() != DuplicateState.DUPLICATENAME.value()) {
                    scan.setStatus(DuplicateState.DUPLICATENAME.value());
                }
                if (other.getStatus() != DuplicateState.DUPLICATENAME.value()) {
                    other.setStatus(DuplicateState.DUPLICATENAME.value());
                }
            } else if (scan.getStatus() == DuplicateState.DUPLICATENAME.value()) {
                scan.setStatus(DuplicateState.READY.value());
            }
        }
        if (duplicates > 0) {
            this.processButton.setEnabled(false);
        } else {
            this.processButton.setEnabled(true);
        }
    }

    /**
     * Clears every old DUPLICATEPOSITION mark first so the marks reflect only the current
     * positions. Positions equal to strings[53] are skipped.
     */
    private void markDuplicatePositions() {
        int duplicates = 0;
        for (int row = 0; row < this.scanTable.getRowCount(); row++) {
            ArrayHelper scan = scanTable.getRow(row);
            if (scan.getStatus() == DuplicateState.DUPLICATEPOSITION.value()) {
                scan.setStatus(DuplicateState.READY.value());
            }
        }
        for (int row = 0; row < this.scanTable.getRowCount(); row++) {
            ArrayHelper scan = scanTable.getRow(row);
            String position = scan.getPosition();
            if (position.equals(strings[53])) {
                continue;
            }
            // Rows already marked are skipped, and only the found row is marked, not the row being
            // checked. With two rows A and B at the same position, checking A marks the row that
            // findDuplicate returns, and that row is then skipped when its turn comes.
            if (scan.getStatus() == DuplicateState.DUPLICATEPOSITION.value()) {
                continue;
            }
            ArrayHelper other = scanTable.findDuplicate(position, ColumnIndex2.POSITION.index(), scan);
            if (other != null) {
                duplicates++;
                if (other.getStatus() != DuplicateState.DUPLICATEPOSITION.value()) {
                    other.setStatus(DuplicateState.DUPLICATEPOSITION.value());
                }
            }
        }
        // The selection is replaced with exactly the marked rows so they stand out. Position
        // clashes do not change the process button.
        if (duplicates > 0) {
            this.scanTable.getTable().clearSelection();
            for (int row = 0; row < this.scanTable.getRowCount(); row++) {
                ArrayHelper scan = scanTable.getRow(row);
                if (scan.getStatus() == DuplicateState.DUPLICATEPOSITION.value()) {
                    this.scanTable.getTable().addRowSelectionInterval(row, row);
                }
            }
        }
    }

    /**
     * Opens a folder-only chooser at defaultDir. If the picked entry does not exist, its parent
     * folder is used instead. Cancelling, or approving with nothing picked, returns null.
     */
    private Path chooseDirectory(Path defaultDir) {
        File dir = defaultDir.toFile();
        ExportFileChooser chooser = new ExportFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setCurrentDirectory(dir);
        chooser.setDialogTitle(Messages2.translate(strings[115]));
        chooser.setApproveButtonText(strings[107]);

        File selection = null;
        // Dialog was approved
        switch (chooser.showOpenDialog(this.frame)) {
            case JFileChooser.APPROVE_OPTION:
                if (chooser.getSelectedFile() != null) {
                    if (chooser.getSelectedFile().exists()) {
                        selection = chooser.getSelectedFile();
                    } else {
                        selection = new File(chooser.getSelectedFile().getParent());
                    }
                }
                break;
        }

        // The chooser is cleared and hidden after every outcome, including a cancel.
        chooser.removeAll();
        chooser.setVisible(false);

        return selection == null ? null : selection.toPath();
    }

    /**
     * Multi-select open dialog filtered by ExtensionFileFilter; returns null when the dialog is
     * not approved. The chooser serves as its own dialog parent, so it is not tied to the main
     * window.
     */
    private static File[] chooseFiles(File dir, String description, String extension) {
        File[] selection = null;
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // Runs a chooser action, looked up by name in its action map, before the dialog is shown.
        chooser.getActionMap().get(strings[70]).actionPerformed(null);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileFilter(new ExtensionFileFilter(description, extension));

        if (chooser.showOpenDialog(chooser) == JFileChooser.APPROVE_OPTION) {
            selection = chooser.getSelectedFiles();
        }

        return selection;
    }

    private File[] promptForFiles() {
        if (this.lastDirectory == null) {
            // The first default is the first entry inside the first file-system root.
            this.lastDirectory = FileSystemView.getFileSystemView().getRoots()[0].listFiles()[0];
        }
        return chooseFiles(this.lastDirectory, strings[83],
                strings[91]);
    }

    /**
     * Overwrites outputPath with the field text first, so if the dialog is cancelled the typed
     * path is what comes back.
     */
    private Path resolveOutputPath() {
        this.outputPath = Paths.get(this.outputPathField.getText());
        Path outputDir = this.outputPath;
        Path chosenDir = chooseDirectory(this.outputPath);
        if (chosenDir != null) {
            outputDir = chosenDir.toAbsolutePath();
        }
        return outputDir;
    }

    /**
     * Shows the wait cursor and disables the process button while AnalysisWorker works on the
     * whole table. The worker reports to busyIndicator, and its done callback restores the window
     * through onProcessingDone.
     */
    private void startProcessing() {
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.processButton.setEnabled(false);
        this.processButton.setText(strings[60]);
        AnalysisWorker analysisWorker = new AnalysisWorker(this.settingsDialog.getSettings(), this.scanTable, this.busyIndicator);
        analysisWorker.addPropertyChangeListener(this.busyIndicator);
        Attributes2 attributes = new Attributes2();
        analysisWorker.setOnDone(() -> {
            onProcessingDone(attributes);
        });

        analysisWorker.execute();
    }

    /**
     * Refreshes and re-checks duplicates after analysis, shows the row count after a fixed prefix,
     * then restores the cursor and re-enables the process button.
     */
    private void onProcessingDone(Attributes2 attributes) {
        System.out.println(strings[65]);
        this.scanTable.refresh();
        checkDuplicates();
        String statusText = strings[108]
                + this.scanTable.getRowCount();
        this.statusLabel.setText(statusText);
        this.frame.setCursor(
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.processButton.setEnabled(true);
        this.processButton.setText(strings[96]);

    }

    /**
     * Starts the export chain at row 0: locks the inputs, takes the output folder from the field
     * and sets up logging next to the code's location. The first status reads strings[40] + 1 +
     * strings[25] + row count.
     */
    private void startRun() {
        setInputsLocked(true);
        this.runningLabel.setVisible(true);

        this.outputPath = Paths.get(this.outputPathField.getText());

        String jarDir = new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath()).getAbsolutePath();
        // Each occurrence of strings[100] in the code-source path becomes a space, and the last
        // path element is cut off to leave its folder.
        jarDir = jarDir.replace(strings[100], " ");
        jarDir = jarDir.substring(0, jarDir.lastIndexOf(File.separator));
        AppLog.configure(Paths.get(jarDir).resolve(strings[79]));
        this.processButton.setEnabled(false);
        this.processButton.setText(strings[90]);
        URL iconUrl = this.getClass().getClassLoader().getResource(strings[17]);
        this.processButton.setIcon(StyleRegistry.loadIcon(iconUrl, 32));
        this.processButton.setRolloverIcon(StyleRegistry.loadIcon(iconUrl, 38));

        this.currentIndex = 0;
        this.busyIndicator.setProgress(0);
        this.currentScan = this.scanTable.getRow(this.currentIndex);
        String statusText = strings[40]
                + (this.currentIndex + 1) + strings[25] + scanTable.getRowCount();
        this.statusLabel.setText(statusText);
        boolean outputExists = true;
        // Creates the output folder if needed; if it cannot be created, the status shows the path
        // and no worker is started.
        if (!this.outputPath.toFile().exists()) {
            outputExists = this.outputPath.toFile().mkdirs();
        }
        if (!outputExists) {
            this.statusLabel.setText(strings[64]
                    + this.outputPath.toString());
            return;
        }

        // The worker gets the row, the row's progress listener and the output folder; its done
        // callback continues the chain in onRunStepDone.
        this.runWorker = new RunWorker(currentScan, currentScan.getProgressListener(), this.outputPath);
        this.runWorker.addPropertyChangeListener(currentScan.getProgressListener());
        this.runWorker.addMessage(strings[38]
                + currentScan.getSource().toString() + strings[80] + String.valueOf(this.outputPath), this.outputPath);
        Attributes2 attributes = new Attributes2();
        runWorker.setOnDone(() -> {
            onRunStepDone(attributes);
        });
        this.runWorker.execute();
    }

    /**
     * Finishes one export step and starts the next. A row with a positive status is set to 100.
     * While the toggle is still selected, the index advances and progress becomes 100 * index /
     * rows, so after 2 of 8 rows it is 25.
     */
    public void onRunStepDone(Attributes2 attributes) {
        if (this.currentScan != null && this.currentScan.getStatus() > 0) {
            currentScan.setStatus(100);
        }
        scanTable.refresh();
        if (this.processButton.isSelected()) {
            this.currentIndex++;
            this.busyIndicator.setProgress((int) (100.0f * (float) this.currentIndex / (float) scanTable.getRowCount()));
            this.currentScan = scanTable.getRow(this.currentIndex);
        } else {
            this.currentScan = null;
        }
        // The chain stops when currentScan is null, either because the toggle was released or
        // because getRow returned null for the next index. Since each step starts the next only
        // from its own completion, rows are exported one at a time in table order.
        if (this.currentScan != null) {
            String statusText = strings[18]
                    + (this.currentIndex + 1) + strings[51] + scanTable.getRowCount();
            this.statusLabel.setText(statusText);
            if (this.runWorker != null) {
                this.runWorker = null;
            }

            Path outpath = null;
            // The output folder is passed only while the field is visible; otherwise the worker
            // receives null.
            if (this.outputPathField.isVisible()) {
                outpath = outputPath;
            }
            this.runWorker = new RunWorker(currentScan, currentScan.getProgressListener(), outpath);
            this.runWorker.addPropertyChangeListener(currentScan.getProgressListener());
            Attributes2 nextAttributes = new Attributes2();
            runWorker.setOnDone(() -> {
                onRunStepDone(nextAttributes);
            });
            this.runWorker.execute();
            scanTable.refresh();
        } else {
            // End of the chain: unlocks the inputs, resets the toggle, its text and icon and the
            // cursor, and shows the final status.
            System.out.println(strings[0]);
            setInputsLocked(false);
            this.processButton.setEnabled(true);
            this.processButton.setSelected(false);
            this.processButton.setText(strings[52]);
            URL iconUrl = this.getClass().getClassLoader().getResource(strings[85]);
            this.processButton.setIcon(StyleRegistry.loadIcon(iconUrl, 32));
            this.processButton.setRolloverIcon(StyleRegistry.loadIcon(iconUrl, 38));
            this.frame.setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.statusLabel.setText(strings[84]);
            scanTable.refresh();
        }

    }

    /**
     * Cancels only the step in progress. If its done callback still runs, the now-deselected
     * toggle makes onRunStepDone end the chain instead of advancing.
     */
    public void cancelRun() {
        this.runWorker.cancel(true);
    }

    /**
     * Only the static initializer calls this in this class, with null.
     */
    public static void setStringCache(String[] stringCache) {
        ScanImportFrame.stringCache = stringCache;
    }

    public static String[] getStringCache() {
        return stringCache;
    }

}

/*
 * Builds a Swing window that pairs each file found under a source directory with a file of the
 * same name under an output directory, and lists the pairs in a table. The user fills the two path
 * fields by typing, dropping files or browsing. validateInputs colours each field and enables the
 * scan button only when both paths exist. runScan walks the source tree, opens each file and its
 * counterpart as ArchiveFile, scans both image sets with the kinds picked in the combo boxes, adds
 * one row per matched pair and reports progress to a LogWindow. After a scan, the save button
 * writes the checked rows to a text file the user chooses.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

import storage.ScanOption;
import storage.ScanResult;

public class FileMatchWindow {
   
    JFrame frame;
    private final JPanel mainPanel = new JPanel();
    private JTextField outputDirField;
    JTextField sourceDirField;;
    private JTextField suffixField;
    private JXTable resultTable;
    /**
     * Default report name, appended to the source directory's parent to preselect a file in the
     * save dialog.
     */
    String reportFileName = STRINGS[38];
    private JCheckBox suffixCheckBox;
    private File outputDir = null;
    /**
     * Set by the browse buttons and set again from the text fields at the start of runScan. The
     * save action reads its parent, so it must be non-null by then; this holds because saving is
     * enabled only after runScan has assigned it.
     */
    File sourceDir = null;
    private JLabel statusLabel;
    private JButton saveListButton;
    private JButton scanButton;
    private LogWindow logWindow;
    /**
     * Both flags are recomputed from scratch on every validateInputs call and only feed the scan
     * button's enabled state.
     */
    private boolean sourceValid = false;
    private boolean outputValid = false;
    private JComboBox sourceTypeBox;
    private JComboBox outputTypeBox;

    /**
     * Texts used by the window, decoded once when the class is loaded.
     */
    private static final String[] STRINGS;

    static {
        // Holds 74 slots. The first call fills from index 0, and the second continues at the index
        // the first returns, so both packed texts land in one array in order.
        String[] decoded = new String[74];
        int count = decodeInto(decoded, 0, "", 8, 118);
        decodeInto(decoded, count, "", 43, 26);
        STRINGS = decoded;
    }

    /**
     * Decodes length-prefixed chunks of the packed text into the target array,
     * starting at the given index, and returns the next free index.
     */
    private static int decodeInto(String[] target, int index, String packed, int firstLength, int key) {
        // Only the first chunk's length is passed in. Every later chunk's length is the single
        // char that directly precedes that chunk in the packed text.
        int length = firstLength;
        int position = 0;
        while (true) {
            char[] chars = packed.substring(position, position + length).toCharArray();
            int i = 0;
            do {
                // Each char is XORed with the key combined with a value from mask. The index i
                // restarts at zero for every chunk, so the masking depends on the position within
                // the chunk, not within the whole packed text.
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
                i++;
            } while (i < chars.length);
            // Interning makes equal decoded texts share one instance.
            target[index++] = new String(chars).intern();
            position += length;
            // Decoding stops once the position reaches the end of the packed text. Otherwise, the
            // char at the new position is read as the next length and skipped.
            if (position >= packed.length()) {
                return index;
            }
            length = packed.charAt(position);
            position++;
        }
    }

    /**
     * Returns one of seven values chosen by position modulo 7, so positions 0, 7 and 14 of a chunk
     * all get the same value.
     */
    private static int mask(int position) {
        switch (position % 7) {
            case 0:
                return 62;
            case 1:
                return 80;
            case 2:
                return 31;
            case 3:
                return 98;
            case 4:
                return 63;
            case 5:
                return 24;
            default:
                return 78;
        }
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // invokeLater runs MainLauncher on the Swing event dispatch thread, where Swing components
        // should be created and touched.
        EventQueue.invokeLater(new MainLauncher());
    }

    /**
     * Create the application.
     */
    public FileMatchWindow() {
        // Builds every component, but nothing here makes the frame visible.
        initialize();
    }

    /**
     * Initialize the contents of the frame.
     */
    private void initialize() {
        frame = new JFrame();
        frame.addWindowListener(new WindowCloseListener(this));
        frame.setIconImage(Toolkit.getDefaultToolkit().getImage(FileMatchWindow.class.getResource(STRINGS[9])));
        frame.setBounds(100, 100, 921, 384);
        // Closing disposes only this frame instead of exiting the JVM.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setTitle(STRINGS[63]);
        frame.getContentPane().setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        frame.getContentPane().add(mainPanel, STRINGS[62]);
        mainPanel.setLayout(new MigLayout("", STRINGS[23], STRINGS[54]));
        // Created once per window. Each scan clears it, refills it and shows it at the end.
        logWindow = new LogWindow(frame);
        JPanel sourcePanel = new JPanel();
        sourcePanel.setToolTipText(STRINGS[11]);
        mainPanel.add(sourcePanel, STRINGS[47]);
        sourcePanel.setLayout(new MigLayout(STRINGS[37],
                STRINGS[3],
                STRINGS[32]));
        sourcePanel.add(new JLabel(STRINGS[15]), STRINGS[1]);
        sourceDirField = new JTextField();
        sourceDirField.setColumns(10);
        sourcePanel.add(sourceDirField, STRINGS[66]);
        sourceDirField.addKeyListener(new SourceKeyListener(this));
        // Files dropped on the field go to setPathFromFiles. That method picks one path, writes it
        // into this field and revalidates both fields.
        new FileDropHandler(sourceDirField,
                UiUtil.createDropBorder(Color.BLUE, STRINGS[56]), true,
                fileList -> setPathFromFiles(sourceDirField, fileList));
        JButton browseSourceButton = new JButton(STRINGS[73]);
        // The loop runs only until a directory is approved or the dialog is cancelled, so in
        // practice it ends after one dialog either way. Choosing a source here sets sourceDir and
        // the field text but does not call validateInputs, so the scan button keeps its current
        // state.
        browseSourceButton.addActionListener(act -> {
            final ExportFileChooser dirChooser = new ExportFileChooser();
            dirChooser.setMultiSelectionEnabled(false);
            dirChooser.setDialogTitle(STRINGS[19]);
            dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            dirChooser.setAcceptAllFileFilterUsed(false);
            dirChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            dirChooser.setCurrentDirectory(new File(sourceDirField.getText()));
            File selectedDir = null;
            boolean selectDirCancelled = false;
            while (!selectDirCancelled && selectedDir == null) {
                if (dirChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {

                    selectedDir = dirChooser.getSelectedFile();
                    sourceDir = selectedDir;
                    sourceDirField.setText(sourceDir.getAbsolutePath());
                } else {
                    selectDirCancelled = true;
                }
            }
        });
        sourcePanel.add(browseSourceButton, STRINGS[0]);
        sourceTypeBox = new JComboBox();
        // Both combo boxes offer the same six FileKind values with STANDARD preselected. runScan
        // casts their selections back to FileKind.
        sourceTypeBox.setModel(new DefaultComboBoxModel(new FileKind[]{FileKind.PLAIN, FileKind.STANDARD, FileKind.QUICK, FileKind.ORIGINAL, FileKind.GENERIC, FileKind.BASIC}));
        sourceTypeBox.setSelectedItem(FileKind.STANDARD);
        mainPanel.add(sourceTypeBox, STRINGS[65]);
        JPanel outputPanel = new JPanel();
        outputPanel.setToolTipText(STRINGS[27]);
        mainPanel.add(outputPanel, STRINGS[51]);
        outputPanel.setLayout(new MigLayout(STRINGS[34], STRINGS[17], STRINGS[26]));
        outputPanel.add(new JLabel(STRINGS[72]), STRINGS[14]);
        outputDirField = new JTextField();
        outputPanel.add(outputDirField, STRINGS[57]);
        outputDirField.setColumns(10);
        outputDirField.addKeyListener(new OutputKeyListener(this));
        new FileDropHandler(outputDirField,
                UiUtil.createDropBorder(Color.BLUE, STRINGS[16]), true,
                fileList -> setPathFromFiles(outputDirField, fileList));
        JButton browseOutputButton = new JButton(STRINGS[46]);
        browseOutputButton.addActionListener(act -> {
            final ExportFileChooser dirChooser = new ExportFileChooser();
            dirChooser.setMultiSelectionEnabled(false);
            dirChooser.setDialogTitle(STRINGS[61]);
            dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            dirChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            // The chooser starts in the source directory's parent only when a source has been
            // chosen and has a parent. Otherwise it keeps its default start folder.
            if (sourceDir != null && sourceDir.getParent() != null) {
                dirChooser.setCurrentDirectory(new File(sourceDir.getParent()));
            }
            dirChooser.setAcceptAllFileFilterUsed(false);
            File selectedDir = null;
            boolean selectDirCancelled = false;
            while (!selectDirCancelled && selectedDir == null) {
                if (dirChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {

                    selectedDir = dirChooser.getSelectedFile();
                    outputDir = selectedDir;
                    outputDirField.setText(outputDir.getAbsolutePath());
                    // Approving an output directory enables scanning directly, without checking
                    // whether the source field holds an existing path.
                    scanButton.setEnabled(true);
                } else {
                    selectDirCancelled = true;
                }
            }
        });
        outputPanel.add(browseOutputButton, STRINGS[59]);
        suffixCheckBox = new JCheckBox(STRINGS[10]);
        suffixCheckBox.setToolTipText(
                STRINGS[43]);
        outputPanel.add(suffixCheckBox, STRINGS[21]);
        suffixField = new JTextField();
        suffixField.setToolTipText(STRINGS[18]);
        outputPanel.add(suffixField, STRINGS[53]);
        suffixField.setColumns(10);
        outputTypeBox = new JComboBox();
        mainPanel.add(outputTypeBox, STRINGS[22]);
        outputTypeBox.setModel(new DefaultComboBoxModel(new FileKind[]{FileKind.PLAIN, FileKind.STANDARD, FileKind.QUICK, FileKind.ORIGINAL, FileKind.GENERIC, FileKind.BASIC}));
        outputTypeBox.setSelectedItem(FileKind.STANDARD);
        JPanel resultPanel = new JPanel();
        mainPanel.add(resultPanel, STRINGS[35]);
        resultPanel.setLayout(new MigLayout("", STRINGS[48], STRINGS[17]));
        resultTable = new JXTable();
        // The model starts with one all-null placeholder row, which runScan removes with
        // setRowCount(0). Column 0 is the check flag, 1 the source path, 2 the scan path relative
        // to the source's folder, 3 the matching output file, and 4 its relative scan path.
        resultTable.setModel(
                new ResultTableModel(this,
                        new Object[][]{
                                {null, null, null, null, null},
                        },
                        new String[]{
                                STRINGS[60], STRINGS[33], STRINGS[5], STRINGS[41],
                                STRINGS[13]}
                ));
        // Keeps the check column at 35 pixels wide.
        resultTable.getColumnModel().getColumn(0).setPreferredWidth(35);
        resultTable.getColumnModel().getColumn(0).setMaxWidth(35);
        // Columns 2 and 4 are hidden but stay in the model, so the save action can still read
        // them.
        hideColumn(resultTable, 2);
        hideColumn(resultTable, 4);
        resultPanel.add(new JScrollPane(resultTable), STRINGS[30]);
        scanButton = new JButton(STRINGS[8]);
        // Disabled until validateInputs finds both paths present or an output directory is
        // browsed.
        scanButton.setEnabled(false);
        scanButton.setFont(new Font(STRINGS[29], Font.BOLD, 11));
        scanButton.addActionListener(e -> runScan());
        resultPanel.add(scanButton, STRINGS[45]);
        statusLabel = new JLabel("");
        resultPanel.add(statusLabel, STRINGS[42]);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        frame.getContentPane().add(buttonPanel, STRINGS[69]);
        saveListButton = new JButton(STRINGS[31]);
        // Stays disabled until a scan finishes, which guarantees sourceDir has been set before the
        // save action uses its parent.
        saveListButton.setEnabled(false);
        // For every row whose check cell is true, writes four labelled lines (source,
        // source-relative, output, output-relative) and a blank line. FileWriter with append false
        // replaces an existing file. An IOException is only logged at debug level.
        saveListButton.addActionListener(e -> {
            try {
                final ExportFileChooser dirChooser = new ExportFileChooser();
                dirChooser.setMultiSelectionEnabled(false);
                dirChooser.setDialogTitle(STRINGS[20]);
                dirChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                dirChooser.setAcceptAllFileFilterUsed(false);
                dirChooser.setDialogType(JFileChooser.SAVE_DIALOG);
                dirChooser.setCurrentDirectory(new File(sourceDir.getParent()));
                dirChooser.setSelectedFile(new File(sourceDir.getParent() + "" + reportFileName));
                boolean selectCancelled = false;
                File listFile = null;
                while (!selectCancelled && listFile == null) {
                    if (dirChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                        listFile = dirChooser.getSelectedFile();
                        FileWriter fstream;
                        fstream = new FileWriter(listFile, false);
                        PrintWriter out = new PrintWriter(fstream);
                        for (int i = 0; i < resultTable.getRowCount(); i++) {
                            // Unboxing requires column 0 to hold a Boolean. Rows added by runScan
                            // always put true there, and the table lets the user untick them.
                            if ((boolean) resultTable.getValueAt(i, 0)) {
                                String source = resultTable.getValueAt(i, 1).toString();
                                String sourceRel = resultTable.getValueAt(i, 2).toString();
                                String output = resultTable.getValueAt(i, 3).toString();
                                String outputRel = resultTable.getValueAt(i, 4).toString();
                                source = source.replace("", "");
                                sourceRel = sourceRel.replace("", "");
                                output = output.replace("", "");
                                outputRel = outputRel.replace("", "");
                                out.println(STRINGS[71] + source);
                                out.println(STRINGS[2] + sourceRel);
                                out.println(STRINGS[7] + output);
                                out.println(STRINGS[40] + outputRel);
                                out.println("");
                            }
                        }
                        out.close();
                        fstream.close();
                    } else {
                        // Cancelled
                        selectCancelled = true;
                    }
                }
            } catch (IOException e1) {
                AppLog.logger.debug(AppLog.stackTrace(e1));
            }
        });
        saveListButton.setActionCommand(STRINGS[24]);
        buttonPanel.add(saveListButton);
        // Makes Enter trigger the save button whenever that button is enabled.
        frame.getRootPane().setDefaultButton(saveListButton);
        JButton cancelButton = new JButton(STRINGS[25]);
        cancelButton.addActionListener(e -> frame.dispose());
        cancelButton.setActionCommand(STRINGS[49]);
        buttonPanel.add(cancelButton);
    }

    /**
     * A single dropped file or folder is used as is. When several are dropped, the parent of the
     * first one is used, e.g. /a/x.txt plus /a/y.txt gives /a. If the chosen path does not exist,
     * the field is left unchanged and nothing is revalidated.
     */
    private void setPathFromFiles(JTextField field, File[] files) {
        if (CollectionUtils.isEmpty(files)) {
            return;
        }
        File selectedFile = files[0];
        if (files.length > 1) {
            // Several files dropped: use the directory that holds them
            selectedFile = selectedFile.getParentFile();
        }
        if (selectedFile.exists()) {
            field.setText(selectedFile.getAbsolutePath());
            validateInputs();
        }
    }

    /**
     * Hides a column by zeroing its widths while keeping it in the column model and in the data.
     * Max width is set last because Swing's TableColumn pulls the current and preferred widths
     * down to the new maximum. The first call alone is clamped by the default minimum width.
     */
    public void hideColumn(JXTable table, int index) {
        table.getColumnModel().getColumn(index).setPreferredWidth(0);
        table.getColumnModel().getColumn(index).setMinWidth(0);
        table.getColumnModel().getColumn(index).setMaxWidth(0);
    }

    /**
     * The suffix is used only when its box is ticked. For example, a source named book with suffix
     * _v2 is matched to outputDir/book_v2/book_v2 plus a fixed ending. Each skipped file is logged
     * and the loop moves on.
     */
    private void runScan() {
        String mixedOutputExtension = "";
        try {
            if (suffixCheckBox.isSelected()) {
                mixedOutputExtension = suffixField.getText();
            }
            sourceDir = new File(sourceDirField.getText());
            outputDir = new File(outputDirField.getText());
            this.logWindow.clear();
            final Path startingDir = Paths.get(sourceDir.getAbsolutePath());
            // The collector's files list is read only after walkFileTree and finish have both run.
            final FileCollector fileCollector = new FileCollector(STRINGS[67]);
            Files.walkFileTree(startingDir, fileCollector);
            fileCollector.finish();
            this.logWindow.append(fileCollector.files.size() + STRINGS[36] + "\n");
            DefaultTableModel model = (DefaultTableModel) this.resultTable.getModel();
            // Clears the placeholder row and any rows from the previous scan before new rows are
            // added.
            model.setRowCount(0);
            int counter = 0;
            for (String sourceFile : fileCollector.files) {
                Path source = Paths.get(sourceFile);
                ArchiveFile sourceArchive = null;
                try {
                    // Files that fail to open are logged to the window and skipped. They are not
                    // counted, since counter is incremented only after a successful open.
                    sourceArchive = new ArchiveFile(source, null, true);
                } catch (Exception e) {
                    logWindow.append(STRINGS[68] + sourceFile + "\n");
                    logWindow.append(e.getMessage() + "\n");
                    continue;
                }
                // Counts every opened source, including those later skipped. For example, 10
                // collected files with 2 failing to open and 3 lacking a match give a count of 8
                // but only 5 rows.
                counter++;
                String sourceName = sourceArchive.getName();
                logWindow.append(STRINGS[70] + sourceName + STRINGS[28] + counter + STRINGS[55]
                        + fileCollector.files.size() + "" + "\n");
                ImageSet sourceImages = sourceArchive.getImageSet();

                // This case goes to AppLog, not to the log window.
                if (sourceImages == null) {
                    AppLog.logger.error(STRINGS[39] + sourceArchive.getName());
                    continue;
                }

                ScanResult scanSrc = sourceImages.scan((FileKind) sourceTypeBox.getSelectedItem(), ScanOption.NONE);

                if (!scanSrc.isSuccessful()) {
                    String message = STRINGS[4] + sourceArchive.getName() + STRINGS[58] + String.valueOf(scanSrc) + "";
                    logWindow.append(message + "\n");
                    continue;
                }
                String recreatedName = sourceArchive.getName() + mixedOutputExtension;
                Path destFile = outputDir.toPath().resolve(recreatedName);
                destFile = destFile.resolve(recreatedName + STRINGS[12]);
                // A missing counterpart is reported with its full expected path, and the source is
                // skipped.
                if (!destFile.toFile().exists()) {
                    String message = STRINGS[52] + String.valueOf(destFile);
                    logWindow.append(message + "\n");
                    continue;
                }
                // Unlike the source open, this call is outside the inner try. If it throws, the
                // outer catch ends the whole scan, so the status is not updated and the save
                // button stays as it was.
                ArchiveFile destArchive = new ArchiveFile(destFile, null, true);
                ImageSet pageInfo = destArchive.getImageSet();

                if (pageInfo == null) {
                    AppLog.logger.error(STRINGS[50] + destArchive.getName());
                    continue;
                }
                ScanResult scanDest = pageInfo.scan((FileKind) outputTypeBox.getSelectedItem(), ScanOption.NONE);

                if (!scanDest.isSuccessful()) {
                    String message = STRINGS[44] + String.valueOf(scanDest);
                    logWindow.append(message + "\n");
                    continue;
                }

                // Both scan paths are made relative to the folder holding their file. For example,
                // a source /d/in/f whose scan path is /d/in/x/y gives x/y.
                Path sourceParent = source.toFile().toPath().getParent();
                Path destParent = destFile.toFile().toPath().getParent();
                Path outputRelativePath = sourceParent.relativize(scanSrc.getPath());
                Path destRelativePath = destParent.relativize(scanDest.getPath());
                // Each match is added pre-checked, so saving straight after a scan writes every
                // pair.
                model.addRow(new Object[]{true, source, outputRelativePath.toString(), destFile,
                        destRelativePath.toString()});
                logWindow.append(sourceArchive.getName() + STRINGS[64] + "\n");
            }
            // The status shows the count of opened sources, not the number of rows added.
            String status = STRINGS[6] + counter;
            statusLabel.setText(status);
            logWindow.append(status + "\n");
            logWindow.append("\n");
            logWindow.setVisible(true);
            // Enabled even when no rows were added. In that case the save action writes an empty
            // file.
            saveListButton.setEnabled(true);

        } catch (Exception e) {
            // Any other failure during the walk or the scan is only logged at debug level. Rows
            // added before the failure remain in the table.
            AppLog.logger.debug(AppLog.stackTrace(e));
        }
    }

    /**
     * A relative path in the field is checked against the working directory. The text turns red
     * when the path does not exist and black when it does.
     */
    private boolean validatePath(JTextField field) {
        boolean val = (new File(field.getText())).exists();
        if (val) {
            field.setForeground(Color.BLACK);
        } else {
            field.setForeground(Color.RED);
        }
        return val;
    }

    /**
     * Both fields are always validated, so both get recoloured on every call. Only the scan
     * button's enabled state reflects the result.
     */
    final boolean validateInputs() {
        if (validatePath(sourceDirField)) {
            this.sourceValid = true;
        } else {
            this.sourceValid = false;
        }
        if (validatePath(outputDirField)) {
            this.outputValid = true;
        } else {
            this.outputValid = false;
        }
        if (this.sourceValid && this.outputValid) {
            this.scanButton.setEnabled(true);
            return false;
        } else {
            this.scanButton.setEnabled(false);
            return false;
        }
    }
}

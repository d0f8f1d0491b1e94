/*
 * Runs a Swing window that picks an image source folder and an index output file, then scans the
 * folder, validates each found image with ImageFolderChecker, writes the results through
 * IndexWriter and shows a ProgressDialog. main reads optional source and target paths from the
 * arguments, sets the look and feel and builds the frame. The constructor wires browse, run and
 * exit buttons and puts drop listeners on both text fields. loadSource and setTargetPath fill the
 * two fields for the buttons and the arguments, and targetChosen keeps a user-picked target from
 * being replaced by a derived one. All visible text comes from a static string table built at
 * class load, and a static Checks array read through getCachedChecks changes some branches when it
 * is null.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class IndexBuilderFrame extends JFrame {
    /**
     * Chooser limited to directories, since the source is a folder to scan.
     */
    private ExportFileChooser sourceChooser;

    /**
     * Chooser limited to files, with an extension filter and a preselected default file name.
     */
    private ExportFileChooser targetChooser;

    /**
     * Becomes true once a target is picked explicitly and then stays true, so later automatic
     * target derivation from the source no longer overwrites it.
     */
    private boolean targetChosen;

    JTextField sourceField;

    JTextField targetField;

    JButton runButton;

    /*
     * ======================================================== main
     * ========================================================
     */
    public static void main(final String[] args) {
        try {
            IndexBuilderFrame.getCachedChecks();
            try {
                String sourcePath = "";
                String targetPath = "";
                // The first argument is the source path and the second the target path; a missing
                // argument stays empty, and the constructor skips empty values.
                if (args.length > 0) {
                    sourcePath = args[0];
                    if (args.length > 1) {
                        targetPath = args[1];
                    }
                }
                // Runs before the frame is built so that the new components are created under the
                // chosen look and feel.
                initLookAndFeel();
                final IndexBuilderFrame frame = new IndexBuilderFrame(sourcePath, targetPath);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            } catch (final Exception e) {
                // A failure while building or showing the window is logged but does not stop main;
                // the Checks step below still runs.
                Log.logger.error(strings[34]);
                e.printStackTrace();
            }
            try {
                // When Checks.check() returns false, the cached array is replaced by a new
                // four-element array whose entries are all null.
                if (!Checks.check()) {
                    IndexBuilderFrame.setCachedChecks(new Checks[4]);
                }
            } catch (final Exception e) {
                throw e;
            }
        } catch (final Throwable undeclared) {
            // Any throwable, checked or not, leaves main unchanged through sneakyThrow, so main
            // needs no throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    /*
     * ======================================================== loadSource
     * ========================================================
     */
    void loadSource(final String path) {
        String fpath = path;
        if (!fpath.endsWith("")) {
            fpath = fpath.concat("");
        }
        // A path that does not exist is ignored without a message, leaving the fields and the run
        // button as they were.
        if (new File(fpath).exists()) {
            sourceField.setText(fpath);
            Log.logger.info(strings[5]
                    .concat(sourceField.getText()));
            // Derives a default target from the source path; passing false means a target the user
            // already picked is kept.
            setTargetPath(sourceField.getText(), false);
            runButton.setEnabled(true);
        }
    }

    /*
     * ======================================================== setTargetPath
     * ========================================================
     */
    void setTargetPath(final String path, final boolean isSelected) {
        // Automatic calls (isSelected false) apply only until a target has been picked; explicit
        // picks always apply.
        if ((!targetChosen) || isSelected) {
            String fpath = path;
            // A path that already ends with the expected suffix is used as is; otherwise a suffix
            // from the string table is appended.
            if (fpath.endsWith(strings[51])) {
                ; // nop
            } else {
                if (fpath.endsWith("")) {
                    fpath = fpath.concat(strings[35]);
                } else {
                    fpath = fpath.concat(strings[1]);
                }
            }
            targetField.setText(fpath);
            Log.logger.info(strings[39]
                    .concat(targetField.getText()));
            // Only ever sets the flag to true: a true isSelected stores true, and a false one
            // keeps the current value.
            targetChosen = isSelected ? isSelected : targetChosen;
        }
    }

    /*
     * ======================================================== initLookAndFeel
     * ========================================================
     */
    private static void initLookAndFeel() {
        // Theme properties are handed to the Aluminium theme before the look and feel class is
        // installed by name.
        final Properties props = new Properties();
        props.put(strings[24], "");
        props.put(strings[16], strings[46]);
        props.put(strings[27], strings[50]);
        props.put(strings[11], strings[50]);
        props.put(strings[0], strings[30]);
        props.put(strings[17], strings[52]);
        props.put(strings[40], strings[36]);
        try {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(strings[47]);
        } catch (final Exception e) {
            // On failure only a debug entry is written, and Swing keeps its current look and feel.
            Log.logger.debug(Log.describe(e));
        }
    }

    /*
     * ======================================================== IndexBuilder
     * ========================================================
     * 
     *            Create the main window
     */
    public IndexBuilderFrame(final String src, final String trg) {
        // @formatter:off
        final Checks[] localCachedChecks = IndexBuilderFrame.getCachedChecks();
        // @formatter:on
        targetChosen = false;
        setTitle(strings[43]);

        // Closing the window ends the whole program.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Opens at screen position 100,100 with a 724 by 184 pixel size; main then centers it.
        setBounds(100, 100, 724, 184);
        final JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        sourceField = new JTextField();
        sourceField.setColumns(10);
        final JLabel srcLabel = new JLabel(strings[3]);
        final JLabel inxLabel = new JLabel(strings[55]);
        targetField = new JTextField();
        targetField.setColumns(10);
        JButton button;
        // @formatter:off
        button = new JButton(
                strings[22]
            );
        final JButton button_1 = new JButton(
                strings[56]
            );
        runButton = new JButton(
                strings[9]
            );
        // Stays disabled until loadSource accepts an existing folder or both browse dialogs leave
        // the two fields filled.
        runButton.setEnabled(false);
        final JButton btnExit = new JButton(
                strings[20]
            );
        sourceChooser = new ExportFileChooser();
        sourceChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        sourceChooser.setDialogTitle(
                strings[54]
            );
        targetChooser = new ExportFileChooser();
        targetChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        targetChooser.setDialogTitle(
                strings[37]
            );
        final FileNameExtensionFilter txtFilter = new FileNameExtensionFilter(
                strings[53]
            ,
                strings[44]
            );
        // @formatter:on

        targetChooser.setFileFilter(txtFilter);
        targetChooser.setSelectedFile(new File(
                strings[32]
            ));
        // MigLayout takes its column and row constraints from the string table, and each add call
        // below passes its cell constraint the same way.
        contentPane.setLayout(new MigLayout("", strings[29]
            ,
                strings[14]));

        contentPane.add(srcLabel, strings[12]);
        contentPane.add(inxLabel, strings[28]);

        contentPane.add(sourceField, strings[41]);
        contentPane.add(targetField, strings[13]);

        contentPane.add(button, strings[18]);
        contentPane.add(button_1, strings[21]);

        contentPane.add(runButton, strings[19]);
        contentPane.add(btnExit, strings[23]);
        button.addActionListener(e -> browseSource());
        button_1.addActionListener(e -> browseTarget());

        // Run
        runButton.addActionListener(e -> {
            Log.logger.info(strings[57]);
            // Scanning runs only if the source folder exists, but the progress dialog is opened
            // for the target file in either case.
            if (new File(sourceField.getText()).exists()) {
                processFiles(new File(sourceField.getText()), new File(targetField.getText()));
            }
            Log.logger.info(strings[8]);
            final ProgressDialog pb = new ProgressDialog(new File(targetField.getText()), this);
            pb.setLocationRelativeTo(this);
            pb.setVisible(true);
        });
        btnExit.addActionListener(e -> {
            Log.logger.info(strings[6]);
            setVisible(false);
            // Hides the window first, then ends the process with exit status 2.
            System.exit(2);
        });
        // Command-line values are applied only after the fields and buttons exist, because
        // loadSource and setTargetPath write to them.
        if (!src.equals("")) {
            loadSource(src);
        }
        // Applied after the source so that an explicit target replaces the one derived from the
        // source and marks the target as chosen.
        if (!trg.equals("")) {
            setTargetPath(trg, true);
        }

        sourceField.setDropTarget(new SourceDropListener(this));
        targetField.setDragEnabled(true);
        targetField.setDropTarget(new TargetDropListener(this));
        targetField.setDragEnabled(true);

        // With no cached checks array, the Checks status is flipped to its opposite.
        if (localCachedChecks == null) {
            Checks.setStatus(!Checks.status());
        }
    }

    /*
     * ========================================================
     * processFiles
     * ========================================================
     */
    private void processFiles(final File root, final File target) {
        // @formatter:off
        final Checks[] localCachedChecks = IndexBuilderFrame.getCachedChecks();

        // Maps each found image file to the validation errors its checker reports; IndexWriter
        // writes this map out.
        final HashMap<File, ValidationError[]> index = new HashMap<File, ValidationError[]>();
        // Three timestamps split the run into scanning, validating and writing, and all are logged
        // at the end.
        final long totalStart = System.currentTimeMillis();

        final ArrayList<File> fileList = FolderScanner.collectImageFiles(root);
        Log.logger.info(strings[38]
                    + fileList.size()
                    + strings[26]
                );

        final long fileFound = System.currentTimeMillis();

        final Iterator<File> it = fileList.iterator();
        // Without cached checks the first element is taken without asking hasNext()
        boolean skipCheck = localCachedChecks == null;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            final File imageFile = it.next();
            // A new checker is built per file, so no validation state carries over between files.
            final ImageFolderChecker checker = new ImageFolderChecker(imageFile);
            index.put(imageFile, checker.validate());
        }

        final long fileScanFinish = System.currentTimeMillis();

        new IndexWriter(target).write(index);
        final long totalFinish = System.currentTimeMillis();

        Log.logger.info(
                strings[59]
                + (totalFinish - totalStart) 
                + strings[49]
                + (fileFound - totalStart)
                + strings[10]
                + (fileScanFinish - fileFound)
                + strings[33]
                + (totalFinish - fileScanFinish)
                + strings[45]
                + fileList.size()
                + strings[15]
                + (fileList.isEmpty() || (totalFinish - totalStart) / fileList.size() == 0 ? 
                        strings[48] : (totalFinish - totalStart) / fileList.size())
                + strings[4]
            );
        // @formatter:on
    }

    /*
     * ======================================================== browseSource
     * ========================================================
     * 
     *            Pop up a dialog box to choose the source image root folder
     */
    private void browseSource() {
        // @formatter:off
        final Checks[] localCachedChecks = IndexBuilderFrame.getCachedChecks();

        final int choice = sourceChooser.showOpenDialog(this);
        // Returns focus to the main window after the modal dialog closes.
        requestFocus();
        switch (choice) {
        // Cancel logs a message and then falls through to the error log after the switch, as does
        // ERROR_OPTION.
        case JFileChooser.CANCEL_OPTION:
            Log.logger.info(
                    strings[31]
                );
            break;
        case JFileChooser.APPROVE_OPTION:
            if ((sourceChooser.getSelectedFile() != null)) {
                loadSource(sourceChooser.getSelectedFile().getAbsolutePath());
                // When both fields are filled the run button is enabled; without cached checks
                // this path also logs and then reaches the error log.
                if (!sourceField.getText().equals("")
                        && !targetField.getText().equals("")) {
                    runButton.setEnabled(true);
                    if (localCachedChecks == null) {
                        Log.logger.info(
                                strings[31]
                            );
                        break;
                    }
                    return;
                } // Both source && target fields
            } // If choice == JFileChooser.APPROVE_OPTION
            // Approval with no file or with an empty field returns without the error log.
            return;
        case JFileChooser.ERROR_OPTION:
            break;
        default:
            return;
        }
        Log.logger.error(
                strings[2]
            );
        // @formatter:on
    }

    /*
     * ======================================================== browseTarget
     * ========================================================
     * 
     * Pop up a dialog box to select or create the target index output file
     * =========================================================================
     */
    private void browseTarget() {
        // @formatter:off
        final Checks[] localCachedChecks = IndexBuilderFrame.getCachedChecks();

        Log.logger.info(
                strings[7]
            );
        // Uses an open dialog, so a file the user types that does not yet exist can still be
        // returned as the selection.
        final int choice = targetChooser.showOpenDialog(this);
        requestFocus();
        switch (choice) {
        case JFileChooser.CANCEL_OPTION:
            Log.logger.info(
                    strings[58]
                );
            break;
        case JFileChooser.APPROVE_OPTION:
            if (targetChooser.getSelectedFile() != null) {
                // Passing true marks the target as chosen by the user, so later source changes
                // keep it.
                setTargetPath(targetChooser.getSelectedFile().
                        getAbsolutePath(), true);
                if (!sourceField.getText().equals("")
                        && !targetField.getText().equals("")) {
                    runButton.setEnabled(true);
                    Log.logger.info(
                            strings[25]
                        );
                    // Same flow as browseSource: with no cached checks the method logs again and
                    // reaches the error log; otherwise it returns.
                    if (localCachedChecks == null) {
                        Log.logger.info(
                                strings[58]
                            );
                        break;
                    }
                    return;
                } // Both source && target fields
            } // If choice == JFileChooser.APPROVE_OPTION
            return;
        case JFileChooser.ERROR_OPTION:
            // A dialog error skips straight to the error log below.
            break;
        default:
            return;
        }
        Log.logger.error(
                strings[42]
            );
        // @formatter:on
    }

    /**
     * Replaces the shared static array read by main, the constructor and the event handlers;
     * setting null turns on their null branches.
     */
    public static void setCachedChecks(final Checks[] cachedChecks) {
        IndexBuilderFrame.cachedChecks = cachedChecks;
    }

    public static Checks[] getCachedChecks() {
        return IndexBuilderFrame.cachedChecks;
    }

    private static Exception identity(final Exception e) {
        return e;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set to a one-element array during class loading, so it is non-null until main or
     * setCachedChecks replaces it.
     */
    private static Checks[] cachedChecks;
    /**
     * Filled once by the static block below; indices 0 to 59 are used throughout the class.
     */
    private static final String[] strings;

    // Decodes the string table from two encoded parts, each with its own key
    static {
        final String[] values = new String[60];
        int counter = 0;
        // Sets the default non-null cached array before any instance or main code runs.
        IndexBuilderFrame.setCachedChecks(new Checks[1]);
        String data = "";
        int length = data.length();
        char chunkSize = '\u0014';
        int key = 76;
        boolean secondPart = false;
        int j = -1;
        while (true) {
            // Java evaluates ++j before j + chunkSize, so the chunk starts one past the previous
            // length character and is chunkSize characters long.
            final char[] dataArray = data.substring(++j, j + chunkSize).toCharArray();
            int k = 0;
            do {
                int n;
                // The mask cycles through seven constants by position; in the first part, position
                // 0 uses 76 ^ 94 = 18.
                switch (k % 7) {
                    // @formatter:off
                    case 0: n = 94; break;
                    case 1: n = 33; break;
                    case 2: n = 42; break;
                    case 3: n = 120; break;
                    case 4: n = 49; break;
                    case 5: n = 3; break;
                    default: n = 110; break;
                    // @formatter:on
                }
                dataArray[k] = (char) (dataArray[k] ^ (key ^ n));
                k++;
            } while (k < dataArray.length);
            values[counter++] = new String(dataArray).intern();
            // j now points just past the chunk; if still inside the data, the character there
            // gives the next chunk's length and is skipped by the next ++j.
            if ((j += chunkSize) < length) {
                chunkSize = data.charAt(j);
                continue;
            }
            // The loop handles exactly two parts: after the first runs out it restarts on the
            // second, and it stops after the second.
            if (secondPart) {
                break;
            }
            data = "";
            length = data.length();
            // The second part starts with a chunk length of 23 and its own key of 19.
            chunkSize = '\u0017';
            key = 19;
            secondPart = true;
            j = -1;
        }
        strings = values;
    }
}

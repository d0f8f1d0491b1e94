package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import annotations.NonNull;

import app.storage.ImageConverter;
import app.storage.ImageWriter;
import app.storage.TileOrder;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class MainFrame5 extends JFrame {
    private static final long serialVersionUID = 1L;
    private static MainFrame5 instance;

    private List<ArchiveFile> items = null;
    private List<ArchiveFile> filteredItems = null;
    private static final String baseDirName;
    File currentDir = null;

    static String appName;
    int totalCount = 0;

    private JButton browseInputButton;
    private JButton browseOutputButton;
    private JButton clearLogButton;
    JButton runButton;
    private JButton exitButton;

    JProgressBar progressBar;
    private JTextField inputPathField;
    JTextField outputPathField;
    JTextField suffixField;
    private static ExportFileChooser fileChooser;

    private JLabel sizeLabel;
    private JLabel secondaryLabel;
    JLabel statusLabel;

    private JPanel optionsPanel;
    JRadioButton firstModeRadio;
    JRadioButton secondModeRadio;
    JRadioButton thirdModeRadio;

    JLabel messageLabel;
    private JLabel countLabel;
    private JLabel unitLabel;
    JSpinner scaleSpinner;
    JCheckBox deepCheckBox;
    JCheckBox dependentCheckBox;
    JCheckBox keepCheckBox;
    private JScrollPane logScroll;
    private JTextArea logArea;
    private JPanel countPanel;
    private JPanel modePanel1;
    private JPanel modePanel2;
    private JPanel modePanel3;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private JPanel logPanel;
    private JPanel inputPanel;
    private JCheckBox filterCheckBox;
    private JTextField filterField;
    JButton applyFilterButton;
    JLabel matchCountLabel;
    private JLabel filterLabel;
    private JLabel widthLabel;
    private JLabel patternLabel;
    private JLabel suffixLabel;
    JSpinner widthSpinner;
    JSpinner levelSpinner;
    JSpinner ratioSpinner;
    private JLabel qualityLabel;
    boolean busy = false;
    private static final FileFilter imageFilter;
    static final ExecutorService executor;
    Consumer<String> logger = this::log;
    private JPanel subPanel;
    JCheckBox alphaCheckBox;
    JSpinner minSpinner;
    private JLabel minLabel;
    private JLabel maxLabel;
    JSpinner maxSpinner;
    private JPanel rangePanel;
    JCheckBox subCheckBox;
    private JPanel modePanel4;
    JRadioButton fourthModeRadio;
    private JLabel pathLabel;
    private JTextField threadField;
    JComboBox formatCombo;
    private JLabel formatLabel;
    private static final String[] strings;

    static {
        String[] table = new String[165];
        int count = decode("", ' ', 18, table, 0);
        decode("", '\u0002', 105, table, count);
        strings = table;
        baseDirName = strings[1];
        appName = strings[32];
        imageFilter = new ImageFileFilter();
        executor = Executors.newFixedThreadPool(1);
    }

    // Each block is a run of chunks; every chunk after the first is preceded by its length.
    private static int decode(String data, int chunkLength, int seed, String[] table, int count) {
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (seed ^ mask(index % 7)));
            }
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= data.length()) {
                return count;
            }
            chunkLength = data.charAt(pos);
        }
    }

    private static int mask(int position) {
        switch (position) {
            case 0:
                return 22;
            case 1:
                return 39;
            case 2:
                return 31;
            case 3:
                return 52;
            case 4:
                return 104;
            case 5:
                return 65;
            default:
                return 40;
        }
    }


    public MainFrame5() {
        super();
        setIconImage(ImageUtil.loadImage(MainFrame5.class, strings[74]));
        Properties props = new Properties();
        props.put(strings[89], "");
        props.put(strings[22], strings[112]);
        props.put(strings[99], strings[163]);
        props.put(strings[157], strings[163]);
        props.put(strings[62], strings[147]);
        props.put(strings[96], strings[39]);
        props.put(strings[14], strings[156]);
        try {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(strings[92]);
        } catch (final Exception _ex) {
            Log.logger.debug(Log.stackTrace(_ex));
        }
        setTitle(strings[121]);
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        getContentPane().setLayout(new MigLayout("", strings[2], strings[97]));
        inputPanel = new JPanel();
        inputPanel.setLayout(new MigLayout("", strings[129], strings[27]));
        new FileDropHandler(inputPanel, this::onFilesDropped);
        getContentPane().add(inputPanel, strings[77]);
        JLabel sourceLabel = new JLabel(strings[41]);
        inputPanel.add(sourceLabel, strings[7]);
        messageLabel = new JLabel(strings[3]);
        inputPanel.add(messageLabel, strings[149]);
        messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
        messageLabel.setFont(new Font(strings[132], Font.BOLD, 12));
        messageLabel.setForeground(Color.DARK_GRAY);
        inputPathField = new JTextField();
        inputPanel.add(inputPathField, strings[119]);
        inputPathField.setFont(new Font(strings[132], Font.PLAIN, 10));
        inputPathField.addKeyListener(new InputKeyListener(this));
        inputPathField.setColumns(10);
        new FileDropHandler(inputPathField, new InputFieldDropHandler(this));
        browseInputButton = new JButton(strings[145]);
        browseInputButton.addActionListener((ActionEvent e) -> {
            chooseInputDir();
        });
        inputPanel.add(browseInputButton, strings[124]);
        filterCheckBox = new JCheckBox(strings[90]);
        filterCheckBox.addActionListener((ActionEvent e) -> {
            filterField.setVisible(filterCheckBox.isSelected());
            applyFilterButton.setVisible(filterCheckBox.isSelected());
            matchCountLabel.setVisible(filterCheckBox.isSelected());
            filterLabel.setVisible(filterCheckBox.isSelected());
        });
        inputPanel.add(filterCheckBox, strings[60]);
        formatLabel = new JLabel(strings[140]);
        inputPanel.add(formatLabel, strings[80]);
        formatCombo = new JComboBox<>();
        formatCombo.addItemListener(new FormatChangeListener(this));
        formatCombo.setModel(new DefaultComboBoxModel<>(LoadMode.values()));
        formatCombo.setSelectedIndex(2);
        inputPanel.add(formatCombo, strings[125]);
        filterLabel = new JLabel(strings[42]);
        inputPanel.add(filterLabel, strings[23]);
        deepCheckBox = new JCheckBox(strings[110]);
        inputPanel.add(deepCheckBox, strings[28]);
        deepCheckBox.setSelected(true);
        deepCheckBox.addActionListener((ActionEvent e) -> {
            dependentCheckBox.setEnabled(deepCheckBox.isSelected());
            dependentCheckBox.setSelected(false);
        });
        dependentCheckBox = new JCheckBox(strings[102]);
        inputPanel.add(dependentCheckBox, strings[24]);
        dependentCheckBox.setEnabled(true);
        dependentCheckBox.setSelected(false);
        filterField = new JTextField();
        filterField.addKeyListener(new FilterKeyListener(this));
        filterField.setFont(new Font(strings[132], Font.BOLD, 12));
        filterField.setHorizontalAlignment(SwingConstants.CENTER);
        inputPanel.add(filterField, strings[100]);
        filterField.setColumns(10);
        matchCountLabel = new JLabel(strings[134]);
        matchCountLabel.setFont(new Font(strings[132], Font.PLAIN, 11));
        inputPanel.add(matchCountLabel, strings[81]);
        applyFilterButton = new JButton(strings[57]);
        applyFilterButton.addActionListener((ActionEvent arg0) -> {
            filteredItems = filterItems(items, filterField.getText().toUpperCase());
            applyFilterButton.setEnabled(false);
            matchCountLabel.setText(strings[43] + filteredItems.size());
            matchCountLabel.setFont(new Font(strings[132], Font.BOLD, 11));
        });
        inputPanel.add(applyFilterButton, strings[37]);
        applyFilterButton.setVisible(filterCheckBox.isSelected());
        matchCountLabel.setVisible(filterCheckBox.isSelected());
        filterField.setVisible(filterCheckBox.isSelected());
        filterLabel.setVisible(filterCheckBox.isSelected());
        optionsPanel = new JPanel();
        getContentPane().add(optionsPanel, strings[120]);
        optionsPanel.setLayout(new MigLayout("", strings[160], strings[138]));
        SpinnerNumberModel model = new SpinnerNumberModel(1.100000023841858, 0.1, 2.0, 0.10000000149011612);
        modePanel1 = new JPanel();
        modePanel1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(modePanel1, strings[139]);
        modePanel1.setLayout(new MigLayout(strings[76], strings[5], strings[9]));
        firstModeRadio = new JRadioButton(strings[67]);
        firstModeRadio.addActionListener((ActionEvent e) -> {
            setOptionsEnabled(true);
            updateState(0);
        });
        modeGroup.add(firstModeRadio);
        modePanel1.add(firstModeRadio, strings[36]);
        countPanel = new JPanel();
        modePanel1.add(countPanel, strings[55]);
        countPanel.setLayout(new MigLayout("", strings[114], strings[83]));
        subCheckBox = new JCheckBox(strings[152]);
        subCheckBox.setSelected(true);
        countPanel.add(subCheckBox, strings[154]);
        countLabel = new JLabel(strings[59]);
        countPanel.add(countLabel, strings[33]);
        levelSpinner = new JSpinner();
        levelSpinner.setModel(new SpinnerNumberModel(1, 1, 50, 1));
        levelSpinner.setToolTipText(strings[40]);
        countPanel.add(levelSpinner, strings[143]);
        sizeLabel = new JLabel("");
        countPanel.add(sizeLabel, strings[158]);
        widthLabel = new JLabel(strings[135]);
        countPanel.add(widthLabel, strings[101]);
        widthSpinner = new JSpinner();
        widthSpinner.setToolTipText(strings[71]);
        widthSpinner.setModel(new SpinnerNumberModel(4, 1, 50, 1));
        countPanel.add(widthSpinner, strings[54]);
        qualityLabel = new JLabel(strings[13]);
        countPanel.add(qualityLabel, strings[6]);
        unitLabel = new JLabel(strings[91]);
        countPanel.add(unitLabel, strings[136]);
        scaleSpinner = new JSpinner();
        countPanel.add(scaleSpinner, strings[50]);
        scaleSpinner.setModel(model);
        modePanel2 = new JPanel();
        modePanel2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(modePanel2, strings[151]);
        secondModeRadio = new JRadioButton(strings[19]);
        secondModeRadio.addActionListener((ActionEvent e) -> {
            setOptionsEnabled(true);
            updateState(0);
        });
        modePanel2.setLayout(new MigLayout(strings[130], strings[95], strings[153]));
        modeGroup.add(secondModeRadio);
        modePanel2.add(secondModeRadio, strings[148]);
        patternLabel = new JLabel(strings[155]);
        modePanel2.add(patternLabel, strings[88]);
        outputPathField = new JTextField("");
        modePanel2.add(outputPathField, strings[107]);
        browseOutputButton = new JButton(strings[68]);
        browseOutputButton.addActionListener((ActionEvent e) -> {
            chooseOutputDir();
        });
        outputPathField.setFont(new Font(strings[132], Font.PLAIN, 10));
        outputPathField.addKeyListener(new OutputKeyListener2(this));
        modePanel2.add(browseOutputButton, strings[103]);
        suffixLabel = new JLabel(strings[104]);
        modePanel2.add(suffixLabel, strings[10]);
        JLabel resultFsuffixLabel = new JLabel(strings[123]);
        modePanel2.add(resultFsuffixLabel, strings[11]);
        suffixField = new JTextField(strings[93]);
        modePanel2.add(suffixField, strings[49]);
        suffixField.setFont(new Font(strings[132], Font.PLAIN, 10));
        keepCheckBox = new JCheckBox(strings[106]);
        modePanel2.add(keepCheckBox, strings[162]);
        keepCheckBox.setSelected(true);
        ratioSpinner = new JSpinner();
        ratioSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 20.0, 1.0));
        ratioSpinner.setToolTipText(strings[84]);
        modePanel2.add(ratioSpinner, strings[46]);
        secondaryLabel = new JLabel(strings[113]);
        modePanel2.add(secondaryLabel, strings[133]);
        modePanel3 = new JPanel();
        modePanel3.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(modePanel3, strings[73]);
        thirdModeRadio = new JRadioButton(strings[34]);
        thirdModeRadio.addActionListener((ActionEvent e) -> {
            setOptionsEnabled(true);
            updateState(0);
        });
        modePanel3.setLayout(new MigLayout(strings[130], strings[20], strings[150]));
        modeGroup.add(thirdModeRadio);
        modePanel3.add(thirdModeRadio, strings[45]);
        JPanel statusPanel = new JPanel();
        getContentPane().add(statusPanel, strings[70]);
        statusPanel.setLayout(new MigLayout("", strings[79], strings[82]));
        statusLabel = new JLabel("");
        statusPanel.add(statusLabel, strings[87]);
        progressBar = new JProgressBar();
        statusPanel.add(progressBar, strings[151]);
        logPanel = new JPanel();
        getContentPane().add(logPanel, strings[141]);
        logPanel.setLayout(new MigLayout(strings[130], strings[12], strings[69]));
        logArea = new JTextArea();
        logArea.setFont(new Font(strings[146], Font.PLAIN, 11));
        logArea.setLineWrap(true);
        DefaultCaret caret = (DefaultCaret) logArea.getCaret();
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        logScroll = new JScrollPane(logArea);
        logPanel.add(logScroll, strings[139]);
        JPanel actionPanel = new JPanel();
        getContentPane().add(actionPanel, strings[47]);
        actionPanel.setLayout(new MigLayout(strings[130], strings[79], strings[144]));
        clearLogButton = new JButton(strings[17]);
        clearLogButton.addActionListener((ActionEvent e) -> {
            clearLog();
        });
        actionPanel.add(clearLogButton, strings[116]);
        runButton = new JButton(strings[58]);
        runButton.addActionListener((ActionEvent e) -> {
            if ((filterCheckBox.isSelected()) && (!applyFilterButton.isEnabled())) {
                runBatch(filteredItems);
            } else {
                runBatch(items);
            }
        });
        actionPanel.add(runButton, strings[51]);
        exitButton = new JButton(strings[159]);
        exitButton.addActionListener((ActionEvent e) -> {
            MainFrame5.instance.setVisible(false);
            MainFrame5.instance.dispose();
            System.exit(0);
        });
        actionPanel.add(exitButton, strings[29]);
        pack();
        setLocationRelativeTo(null);
        ComponentUtil.setEnabled(optionsPanel, false, null);
        firstModeRadio.setSelected(true);

        subPanel = new JPanel();
        modePanel1.add(subPanel, strings[108]);
        subPanel.setLayout(new MigLayout("", strings[79], strings[126]));
        alphaCheckBox = new JCheckBox(strings[105]);
        subPanel.add(alphaCheckBox, strings[87]);
        rangePanel = new JPanel();
        subPanel.add(rangePanel, strings[151]);
        rangePanel.setLayout(new MigLayout("", strings[18], strings[127]));
        minLabel = new JLabel(strings[30]);
        rangePanel.add(minLabel, strings[87]);
        minSpinner = new JSpinner();
        rangePanel.add(minSpinner, strings[131]);
        minSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));
        maxLabel = new JLabel(strings[122]);
        rangePanel.add(maxLabel, strings[52]);
        maxSpinner = new JSpinner();
        rangePanel.add(maxSpinner, strings[75]);
        maxSpinner.setModel(new SpinnerNumberModel(245, 0, 255, 1));
        modePanel4 = new JPanel();
        modePanel4.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(modePanel4, strings[109]);
        modePanel4.setLayout(new MigLayout(strings[130], strings[142], strings[127]));
        fourthModeRadio = new JRadioButton(strings[85]);
        modeGroup.add(fourthModeRadio);
        fourthModeRadio.addActionListener((ActionEvent e) -> {
            updateState(0);
        });
        modePanel4.add(fourthModeRadio, strings[139]);
        pathLabel = new JLabel(strings[111]);
        modePanel4.add(pathLabel, strings[44]);
        threadField = new JTextField("");
        threadField.setFont(new Font(strings[132], Font.PLAIN, 10));
        modePanel4.add(threadField, strings[48]);
        setVisible(true);
        updateState(1);
    }

    void updateState(int params) {
        boolean canRun = false;
        if (busy) {
        }
        if (firstModeRadio == null) {
            return;
        }
        if (params == 0) {
            if (firstModeRadio.isSelected()) {
                canRun = startConversion();
            } else if (secondModeRadio.isSelected()) {
                canRun = (convertItems() > 0);
            } else if (thirdModeRadio.isSelected()) {
                canRun = true;
            } else if (fourthModeRadio.isSelected()) {
                canRun = true;
            } else {
                ComponentUtil.setEnabled(optionsPanel, false, null);
            }
        } else {
            canRun = true;
            startConversion();
            ComponentUtil.setEnabled(optionsPanel, canRun, null);
            setOptionsEnabled(canRun);
        }
        runButton.setEnabled(canRun);
    }

    private void setOptionsEnabled(boolean enabled) {
        ComponentUtil.setEnabled(modePanel1, firstModeRadio.isSelected() && enabled, JRadioButton.class);
        ComponentUtil.setEnabled(modePanel2, secondModeRadio.isSelected() && enabled, JRadioButton.class);
    }

    private void setPanelEnabled(boolean enabled) {
        ComponentUtil.setEnabled(optionsPanel, enabled, null);
        if (enabled)
            setOptionsEnabled(enabled);
    }

    boolean loadItems(ArrayList<ArchiveFile> result, File root) {
        items = result;
        currentDir = root;
        ComponentUtil.setEnabled(inputPanel, true, null);
        runButton.setEnabled(!items.isEmpty());
        if (items.isEmpty()) {
            return false;
        }
        ComponentUtil.setEnabled(optionsPanel, true, null);
        setOptionsEnabled(true);
        if ((filterCheckBox.isSelected()) && (!applyFilterButton.isEnabled())) {
            filteredItems = filterItems(items, filterField.getText().toUpperCase());
        }
        return true;
    }

    private boolean startConversion() {
        String rootDirPath = inputPathField.getText();
        File root = new File(rootDirPath);
        LoadMode loadMode = (LoadMode) formatCombo.getSelectedItem();
        final ArrayList<ArchiveFile> result = new ArrayList<>();
        messageLabel.setText(strings[86]);
        messageLabel.setFont(new Font(strings[66], Font.BOLD, 12));
        messageLabel.setForeground(Color.ORANGE);
        ComponentUtil.setEnabled(inputPanel, false, null);
        busy = true;
        final ConversionTask task = new ConversionTask(this, root, result, loadMode);
        final Thread loadingThread = new Thread(task);
        loadingThread.start();
        return true;
    }

    private int convertItems() {
        if (items == null) {
            return 0;
        }
        int result = 0;
        String exportDirPath = outputPathField.getText();
        final ArrayList<File> exportedFiles = new ArrayList<>();
        File exportFolder = new File(exportDirPath);
        log(strings[26] + exportFolder + strings[65] + inputPathField.getText());
        collectFiles(exportFolder, exportedFiles);
        List<ArchiveFile> notImported = new ArrayList<>(items);
        for (ArchiveFile current : items) {
            for (File file : exportedFiles) {
                String baseName = FilenameUtils.getBaseName(file.getName());
                if (baseName.equals(current.getBaseName() + suffixField.getText())) {
                    String pathStr = file.getAbsolutePath();
                    String str_14 = String.valueOf(current.getPath());
                    log(strings[38] + pathStr + strings[128] + str_14);
                    result++;
                    notImported.remove(current);
                    exportedFiles.remove(file);
                    break;
                }
            }
        }
        log(strings[61] + result + "" + items.size() + strings[115]);
        for (ArchiveFile arc : notImported) {
            log(strings[64] + arc.getBaseName() + "");
        }
        return result;
    }

    private static List<ArchiveFile> filterItems(List<ArchiveFile> items, String filter) {
        List<ArchiveFile> result = new ArrayList<>();
        if (items != null) {
            for (ArchiveFile item : items) {
                if (item.getName().toUpperCase().startsWith(filter)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    void onFilesDropped(File[] files) {
        if (files.length > 0) {
            File archive = files[0];
            if (archive.exists()) {
                String pathString = archive.getAbsolutePath();
                inputPathField.setText(pathString);
                outputPathField.setText(pathString);
                setPanelEnabled(true);
            }
            updateState(1);
        }
    }

    private void chooseInputDir() {
        if (currentDir != null) {
            fileChooser.setCurrentDirectory(currentDir);
        }
        fileChooser.setDialogTitle(strings[161]);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File result = chooseFile(fileChooser);
        if (result != null) {
            inputPathField.setText(result.getAbsolutePath());
            outputPathField.setText(result.getAbsolutePath());
        }
        updateState(1);
    }

    private void chooseOutputDir() {
        fileChooser.setDialogTitle(strings[63]);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        ExportFileChooser.setStartDirectory(new File(inputPathField.getText()));
        File result = chooseFile(fileChooser);
        if (result != null) {
            outputPathField.setText(result.getAbsolutePath());
        }
    }

    private File chooseFile(ExportFileChooser fileChooser) {
        int returnVal = fileChooser.showOpenDialog(MainFrame5.instance);
        MainFrame5.instance.requestFocus();
        switch (returnVal) {
            case JFileChooser.APPROVE_OPTION: {
                if (fileChooser.getSelectedFile() != null) {
                    if (MainFrame5.fileChooser.getSelectedFile().exists()) {
                        return fileChooser.getSelectedFile();
                    }
                    return new File(fileChooser.getSelectedFile().getParent());
                }
                break;
            }
        }
        return null;
    }

    private void collectFiles(File folder, ArrayList<File> result) {
        File[] list = folder.listFiles(MainFrame5.imageFilter);
        if (list == null) {
            return;
        }
        for (File file : list) {
            if (file.isDirectory()) {
                if (!file.getName().contains(strings[94])) {
                    collectFiles(file, result);
                }
            } else {
                result.add(file);
            }
        }
    }

    private void runBatch(List<ArchiveFile> items) {
        runButton.setEnabled(false);
        String threadcountStr = threadField.getText();
        int threadcount = (threadcountStr.isEmpty()) ? 1 : Integer.parseInt(threadcountStr);
        BatchTask batch = new BatchTask(this, threadcount, items);
        final Thread loadingThread = new Thread(batch);
        loadingThread.start();
    }


    public static int processItem(@NonNull ArchiveFile item, int i) {
        try {
            item.setIndex(i);
            Path outPath = item.getPath();
            boolean success = SheetLoader.load(outPath, i);
            if ((!success)) {
                String outPathStr = String.valueOf(outPath);
                Log.logger.error(strings[72] + outPathStr);
            }
        } catch (Exception e) {
            String excStr = e.getMessage();
            Log.logger.error(strings[0] + excStr);
            return i;
        }
        return i + 1;
    }

    final void clearLog() {
        logArea.setText(null);
    }

    void waitForTasks(List<Future<Boolean>> tasks) {
        do {
            tasks.removeIf(park -> {
                    return park.isDone();
            });
            int progress = totalCount - tasks.size();
            int p = (int) (progress * 100.0F / totalCount);
            statusLabel.setText(String.format(strings[25], progress, totalCount));
            progressBar.setValue(p);
            if (p >= 100) {
                log(strings[56]);
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ex) {
                Log.logger.error(ex.getMessage() + "\n" + Log.stackTrace(ex));
                Thread.currentThread().interrupt();
                log(strings[98]);
            }
        } while (!tasks.isEmpty());
        progressBar.setValue(100);
        busy = false;
    }

    public static boolean convertImages(@NonNull ArchiveFile item, Consumer<String> logger) {
        long start = Calendar.getInstance().getTimeInMillis();
        boolean result = true;
        NameBuilder parser = item.getNameBuilder();
        ArchiveReader reader = item.getReader();
        if (reader == null) {
            Log.logger.error(strings[8] + item.getName());
            return false;
        }
        String name = parser.getFolderName();
        Path dst = item.getPath().getParent();
        Path mdOut = dst.resolve(name);
        String baseName = parser.getBaseName();
        String itemName = item.getName();
        try {
            TileOrder order = parser.getTileOrder();
            if (order == null) {
                order = TileOrder.UNDEFINED;
            }
            String origName = parser.getFileName(FormatType.ORIGINAL, strings[16], ImageFormat.PNG);
            Path out = reader.getOutputDir();
            File flippedImgFile = out.resolve(origName).toFile();
            File origImgFile = reader.getPath(FormatType.ORIGINAL).toFile();
            if (flippedImgFile.exists()) {
                if ((flippedImgFile.exists()) && (origImgFile.exists())) {
                    Files.delete(origImgFile.toPath());
                }
                flippedImgFile.renameTo(origImgFile);
                File downscaledImgFile = out.resolve(parser.getFileName(FormatType.DOWNSCALED, strings[4], ImageFormat.PNG)).toFile();
                File downscaledImgFile_ = reader.getPath(FormatType.DOWNSCALED).toFile();
                if (downscaledImgFile.exists()) {
                    if ((downscaledImgFile.exists()) && (downscaledImgFile_.exists())) {
                        Files.delete(downscaledImgFile_.toPath());
                    }
                    downscaledImgFile.renameTo(downscaledImgFile_);
                    flippedImgFile = out.resolve(parser.getFileName(FormatType.DOWNSCALED_FLIPPED, strings[4], ImageFormat.PNG)).toFile();
                    File downscaledFlippedImgFile = reader.getPath(FormatType.DOWNSCALED_FLIPPED).toFile();
                    if (flippedImgFile.exists()) {
                        if ((flippedImgFile.exists()) && (downscaledFlippedImgFile.exists())) {
                            Files.delete(downscaledFlippedImgFile.toPath());
                        }
                        flippedImgFile.renameTo(downscaledFlippedImgFile);
                    }
                } else {
                    ImageWriter.write(ImageConverter.convert(ImageIO.read(origImgFile), order), reader.getImagePath(null, ColorDepth.DEPTH, ViewMode.ORIG));
                }
                flippedImgFile = out.resolve(parser.getFileName(FormatType.DEBUG, strings[4], ImageFormat.JPG)).toFile();
                origImgFile = reader.getPath(FormatType.DEBUG).toFile();
                if (flippedImgFile.exists()) {
                    if ((flippedImgFile.exists()) && (origImgFile.exists())) {
                        Files.delete(origImgFile.toPath());
                    }
                    flippedImgFile.renameTo(origImgFile);
                    downscaledImgFile = out.resolve(parser.getFileName(FormatType.DEBUG_FLIPPED, strings[4], ImageFormat.JPG)).toFile();
                    downscaledImgFile_ = reader.getPath(FormatType.DEBUG_FLIPPED).toFile();
                    if (downscaledImgFile.exists()) {
                        if ((downscaledImgFile.exists()) && (downscaledImgFile_.exists())) {
                            Files.delete(downscaledImgFile_.toPath());
                        }
                        downscaledImgFile.renameTo(downscaledImgFile_);
                    } else {
                        ImageUtil.saveImage(ImageIO.read(origImgFile), mdOut, baseName + strings[117], 0);
                    }
                }
                flippedImgFile = out.resolve(parser.getFileName(FormatType.LIGHT_DEBUG, strings[4], ImageFormat.JPG)).toFile();
                origImgFile = reader.getPath(FormatType.LIGHT_DEBUG).toFile();
                if (flippedImgFile.exists()) {
                    if ((flippedImgFile.exists()) && (origImgFile.exists())) {
                        Files.delete(origImgFile.toPath());
                    }
                    flippedImgFile.renameTo(origImgFile);
                    downscaledImgFile = out.resolve(parser.getFileName(FormatType.LIGHT_DEBUG_FLIPPED, strings[4], ImageFormat.JPG)).toFile();
                    downscaledImgFile_ = reader.getPath(FormatType.LIGHT_DEBUG_FLIPPED).toFile();
                    if (downscaledImgFile.exists()) {
                        if ((downscaledImgFile.exists()) && (downscaledImgFile_.exists())) {
                            Files.delete(downscaledImgFile_.toPath());
                        }
                        downscaledImgFile.renameTo(downscaledImgFile_);
                    } else {
                        ImageUtil.saveImage(ImageIO.read(origImgFile), mdOut, baseName + strings[35], 0);
                    }
                }
                item.set(strings[118], parser.getOrder().toString());
                item.set(strings[164], parser.getTileOrder().toString());
                item.set(strings[31], strings[78]);
                String time = DateFormats.format(start);
                String str_6 = itemName + strings[137] + time + " ";
                Log.logger.debug(str_6);
                if (logger != null) {
                    logger.accept(str_6);
                }
            } else {
                String str_7 = itemName + strings[53];
                Log.logger.debug(str_7);
                if (logger != null) {
                    logger.accept(str_7);
                }
            }
        } catch (Exception ex) {
                Log.logger.error(strings[21] + itemName + strings[15]);
                Log.logger.error(ex.getStackTrace());
                result = false;
        }
        return result;
    }

    void log(String text) {
        if (logArea != null) {
            logArea.append(text + "\n");
            logArea.repaint();
        } else Log.logger.info(text);
    }

    public static void main(String[] args) {
        MainFrame5.instance = new MainFrame5();
        MainFrame5.instance.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        MainFrame5.instance.setVisible(true);
        MainFrame5.fileChooser = new ExportFileChooser();
    }

    static JCheckBox getSubCheckBox(MainFrame5 animat) {
        return animat.subCheckBox;
    }
    static JTextField getSuffixField(MainFrame5 instance) {
        return instance.suffixField;
    }
}

package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class MainFrame6 {
	private boolean debugMode = false;
	private static final String moduleNameFirst;
	private static final String moduleNameSecond;
	private static final int iconSize = 32;

	static ResourceLocator settings;
	private JFrame frame;
	ScanDialog scanDialog = null;
	private int maxThreads = Runtime.getRuntime().availableProcessors();
	private int threadCount = 1;
	private ResultTableModel2 resultTable;
	private BusyIndicator progressBar;
	private JTextField outputPathField;
	private JLabel statusLabel;

	private JToggleButton startButton;
	private File inputFile = null;
	private Path outputPath = null;
	private boolean useDefaultOutput = true; // Output path may be edited only when none was passed in
	private JButton browseButton;
	private int currentIndex = 0;

	private JTextField prefixField;

	private JButton detailsButton;

	private JCheckBox includeSubfolders;
	private JCheckBox includeHidden;
	private JCheckBox includeArchives;
	private JCheckBox includeLinks;
	private JSpinner startIndexSpinner;

	private JLabel hintLabel;
	private long startTime;
	private JButton copyButton;
	private JButton deleteButton;
	private JSpinner threadSpinner;
	private long processedCount = 0;
	private long startedCount = 0;
	private JCheckBox useSourceTree;
	private static final AppConfig licenseInfo;
	private JCheckBox includeMeta;
	private JCheckBox includeThumbs;
	private static final String[] labels;

	static {
		// Strings are stored encrypted in two blocks; every entry is preceded by its length
		String[] decoded = new String[147];
		int count = 0;
		String block = "";
		int blockLength = "".length();
		int entryLength = '\u000e';
		int key = 20;
		boolean secondBlock = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = block.substring(pos, pos + entryLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 11;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 17;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += entryLength) < blockLength) {
				entryLength = block.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			block = "";
			blockLength = "".length();
			entryLength = '4';
			key = 114;
			secondBlock = true;
			pos = -1;
		}
		labels = decoded;
		moduleNameSecond = labels[75];
		moduleNameFirst = labels[63];
		settings = new ResourceLocator();
		licenseInfo = AppConfig.create();
	}

	/**
	 * Main program
	 */
	public static void main(String[] args) {
		System.out.println(labels[25]);
		new JFXPanel();

		java.awt.EventQueue.invokeLater(() -> {
			try {
				java.nio.file.Path logPath = Paths.get(System.getProperty(labels[29]), labels[71]);
				Log.setup(logPath, labels[73]);
				Messages2.init();
				
				licenseInfo.register(MainFrame6.class);
				if (!DialogHelper.hasFeature(licenseInfo, Feature.MSCREATOR_SCAN)) {
					JOptionPane.showMessageDialog(null, labels[62], labels[86], JOptionPane.WARNING_MESSAGE);
					System.exit(0);
				}

				java.nio.file.Path sourcePath = null;
				Map paraFrame=ArgKey.parse(args);
				if (paraFrame.containsKey(ArgKey.FOLDER_OUTPUT_PATH))
					sourcePath = Paths.get((String) paraFrame.get(ArgKey.FOLDER_OUTPUT_PATH));

				MainFrame6 window = new MainFrame6(sourcePath);
				BufferedImage icon = IconLoader.loadImage(labels[67]);
				if (icon != null) {
					window.frame.setIconImage(icon);
				}
				window.frame.setVisible(true);
				ProgressReporter2.setBusy(false);
			} catch (Throwable e) {
				System.err.println(labels[77] + e);
				Log.logger.debug(Log.stackTraceOf(e));
			}
		});
	}

	public MainFrame6(java.nio.file.Path sourcePath) {
		outputPath = sourcePath;
		useDefaultOutput = (sourcePath == null);
		initComponents();
	}

	public MainFrame6() {
		this(null);
	}

	/**
	 * Initialize the contents of the frame.
	 */

	private void initComponents() {
		try {
			UIManager.setLookAndFeel(labels[98]);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTraceOf(e));
		}

		frame = new JFrame();

		scanDialog = new ScanDialog(frame);
		try {
			frame.setTitle(getWindowTitle());
			frame.setBounds(100, 100, 874, 607);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().setLayout(new MigLayout("", labels[131], labels[133]));

			// Add all panels to MainFrame
			frame.getContentPane().add(createButtonPanel(), labels[85]);
			frame.getContentPane().add(createResultPanel(), labels[40]);
			frame.getContentPane().add(createOptionsPanel(), labels[130]);

			if (debugMode) {
				JButton test = new JButton(labels[81]);
				test.setEnabled(false);
				test.addActionListener(e -> {
				});
				frame.getContentPane().add(test, labels[53]);
			}

			JButton newLicense = new JButton(labels[107]);
			newLicense.setEnabled(true);
			newLicense.addActionListener(e -> openLicenseDialog());
			frame.getContentPane().add(newLicense, labels[90]);

			// Create tool panel for footer
			JPanel toolPanel = createToolPanel();

			frame.getContentPane().add(toolPanel, labels[124]);

			@SuppressWarnings("unused") FileDropHandler fileTransfer = new FileDropHandler(frame.getContentPane(), this::scanFiles);
		} catch (Exception e) {
			String out = Log.stackTraceOf(e);
			Log.logger.error(labels[127], out);
		}
	}

	private void openLicenseDialog() {
		ListDialog dialog = new ListDialog(frame, licenseInfo.getConfig(), new String[] { labels[63], labels[75] });
		dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
	}

	private JPanel createToolPanel() {
		JPanel toolPanel = new JPanel();
		toolPanel.setLayout(new MigLayout(labels[105], labels[12], labels[119]));
		statusLabel = new JLabel(labels[37]);
		toolPanel.add(statusLabel, labels[22]);
		startButton = new JToggleButton();
		ComponentUtil.configure(labels[80], labels[79], iconSize, labels[51], startButton);
		toolPanel.add(startButton, labels[112]);

		startButton.setFont(new Font(labels[113], Font.BOLD, 11));
		startButton.addActionListener(e -> startConversion());
		startButton.setEnabled(false);
		progressBar = new BusyIndicator(false);
		progressBar.start(true, false, false, "", 0);
		toolPanel.add(progressBar, labels[52]);

		// Create hint label
		hintLabel = new JLabel(labels[23]);
		hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hintLabel.setVisible(false);
		toolPanel.add(hintLabel, labels[96]);

		return toolPanel;
	}

	private JPanel createOptionsPanel() {
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new MigLayout(labels[2], labels[65], labels[3]));

		prefixField = new JTextField();
		prefixField.setText("");
		optionsPanel.add(prefixField, labels[114]);
		prefixField.setColumns(10);

		optionsPanel.add(createCheckBoxPanel(), labels[39]);

		JLabel lblSpinFrom = new JLabel(labels[45]);
		lblSpinFrom.setHorizontalAlignment(SwingConstants.LEFT);
		optionsPanel.add(lblSpinFrom, labels[61]);

		startIndexSpinner = new JSpinner();
		startIndexSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
		startIndexSpinner.addChangeListener(arg0 -> onOptionChanged(startIndexSpinner));
		optionsPanel.add(startIndexSpinner, labels[137]);

		addThreadRow(optionsPanel);

		JLabel lblOutputPath = new JLabel(labels[129]);
		optionsPanel.add(lblOutputPath, labels[121]);
		useSourceTree = new JCheckBox(labels[93]);
		optionsPanel.add(useSourceTree, labels[94]);

		outputPathField = new JTextField();
		optionsPanel.add(outputPathField, labels[140]);
		outputPathField.setColumns(10);
		if (outputPath != null) {
			outputPathField.setText(outputPath.toString());
		}
		outputPathField.setEnabled(useDefaultOutput);

		JLabel lblPath = new JLabel(labels[13]);
		lblPath.setHorizontalAlignment(SwingConstants.LEFT);
		optionsPanel.add(lblPath, labels[0]);

		browseButton = new JButton(labels[108]);
		browseButton.setEnabled(useDefaultOutput);
		if (useDefaultOutput) {
			browseButton.addActionListener(arg0 -> {
				Path path = browseOutputDirectory();
				outputPathField.setText((path == null) ? "" : path.toString());
			});
		}
		optionsPanel.add(browseButton, labels[47]);

		return optionsPanel;
	}

	private void addThreadRow(JPanel optionsPanel) {
		JPanel threadPanel = new JPanel();
		optionsPanel.add(threadPanel, labels[1]);
		threadPanel.setLayout(new MigLayout(labels[2], labels[111], labels[8]));

		JLabel lblThreadCount = new JLabel(labels[118]);
		threadPanel.add(lblThreadCount, labels[134]);

		threadSpinner = new JSpinner();
		threadSpinner.setModel(new SpinnerNumberModel(threadCount, 1, maxThreads, 1));
		threadPanel.add(threadSpinner, labels[33]);
	}

	private JPanel createCheckBoxPanel() {
		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel
				.setBorder(new TitledBorder(UIManager.getBorder(labels[27]), labels[126], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		checkBoxPanel.setLayout(new MigLayout(labels[2], labels[5], labels[8]));

		includeSubfolders = new JCheckBox(labels[18]);
		includeSubfolders.addActionListener(e -> onOptionChanged(includeSubfolders));
		includeSubfolders.setSelected(true);
		checkBoxPanel.add(includeSubfolders, labels[106]);
		includeHidden = new JCheckBox(labels[146]);
		includeHidden.addActionListener(e -> onOptionChanged(includeHidden));
		checkBoxPanel.add(includeHidden, labels[9]);
		includeArchives = new JCheckBox(labels[100]);
		includeArchives.addActionListener(e -> onOptionChanged(includeArchives));
		checkBoxPanel.add(includeArchives, labels[19]);
		includeLinks = new JCheckBox(labels[125]);
		includeLinks.addActionListener(e -> onOptionChanged(includeLinks));
		checkBoxPanel.add(includeLinks, labels[50]);
		includeMeta = new JCheckBox(labels[43]);
		includeMeta.setSelected(true);
		includeMeta.addActionListener(e -> onOptionChanged(includeMeta));
		checkBoxPanel.add(includeMeta, labels[32]);
		includeThumbs = new JCheckBox(labels[135]);
		includeThumbs.setSelected(true);
		includeThumbs.addActionListener(e -> onOptionChanged(includeThumbs));
		checkBoxPanel.add(includeThumbs, labels[91]);
		return checkBoxPanel;
	}

	private JPanel createResultPanel() {
		JPanel resultPanel = new JPanel();
		resultPanel.setLayout(new MigLayout(labels[2], labels[49], labels[41]));

		// Add this line to monitor when rows are selected.
		resultTable = new ResultTableModel2();
		resultTable.getTable().getSelectionModel().addListSelectionListener(arg0 -> {
			if (!arg0.getValueIsAdjusting()) updateDeleteButtonState(resultTable.getTable());
		});

		JScrollPane scrollResult = new JScrollPane(resultTable.getTable());
		scrollResult.setViewportView(resultTable.getTable());

		resultTable.hideColumn(ColumnIndex2.FILEPATH.index());
		resultTable.hideColumn(ColumnIndex2.FILEEXT.index());
		resultTable.hideColumn(ColumnIndex2.ID.index());
		resultTable.hideColumn(ColumnIndex2.STATE.index());
		resultTable.getTable().getColumnModel().getColumn(ColumnIndex2.FILETYPE.index()).setPreferredWidth(40);
		resultTable.getTable().getColumnModel().getColumn(ColumnIndex2.FILETYPE.index()).setMaxWidth(40);
		resultTable.getTable().getColumnModel().getColumn(ColumnIndex2.FILENAME.index()).setPreferredWidth(100);
		resultTable.getTable().getColumnModel().getColumn(ColumnIndex2.FILENAME.index()).setMaxWidth(400);
		resultTable.getTable().getColumnModel().getColumn(ColumnIndex2.STATUS.index()).setPreferredWidth(150);
		resultTable.getTable().getColumnModel().getColumn(ColumnIndex2.STATUS.index()).setMaxWidth(400);
		resultTable.getTable().getColumnModel().getColumn(ColumnIndex2.COMMENT.index()).setPreferredWidth(150);



		resultPanel.add(scrollResult, labels[35]);

		JPopupMenu popupMenu = new JPopupMenu();
		addPopupListener(scrollResult, popupMenu);
		addPopupListener(resultTable.getTable(), popupMenu);

		JLabel label = new JLabel(labels[138]);
		popupMenu.add(label);
		popupMenu.addSeparator();

		JMenuItem menuItem = new JMenuItem(labels[97]);
		popupMenu.add(menuItem);
		menuItem.addActionListener(actionEvent -> copyRowsToClipboard(false));

		menuItem = new JMenuItem(labels[31]);
		popupMenu.add(menuItem);
		menuItem.addActionListener(actionEvent -> copyRowsToClipboard(true));

		return resultPanel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new MigLayout(labels[2], labels[84], labels[54]));

		JButton localPathButton = new JButton();
		ComponentUtil.configure("", labels[60], iconSize, labels[64], localPathButton);
		localPathButton.setEnabled(false);
		localPathButton.addActionListener(actionEvent -> {
			java.nio.file.Path dir = chooseDirectory(Paths.get(System.getProperty(labels[30])));
			if (dir != null) {
				scanDirectory(dir, labels[4]);
			}
		});
		buttonPanel.add(localPathButton, labels[55]);

		JButton localFilesButton = new JButton();
		ComponentUtil.configure("", labels[17], iconSize, labels[56], localFilesButton);
		localFilesButton.setEnabled(false);
		buttonPanel.add(localFilesButton, labels[36]);

		detailsButton = new JButton();
		ComponentUtil.configure("", labels[68], iconSize, labels[132], detailsButton);
		detailsButton.addActionListener(actionEvent -> removeSelectedRows());
		detailsButton.setEnabled(false);
		buttonPanel.add(detailsButton, labels[95]);

		JButton installerButton = new JButton();
		ComponentUtil.configure("", labels[122], iconSize, labels[20], installerButton);
		installerButton.addActionListener(actionEvent -> {
			scanDialog.setVisible(true);
		});
		buttonPanel.add(installerButton, labels[144]);

		deleteButton = new JButton();
		ComponentUtil.configure("", labels[87], iconSize, labels[44], deleteButton);
		deleteButton.addActionListener(actionEvent -> refreshTable());
		buttonPanel.add(deleteButton, labels[21]);

		copyButton = new JButton();
		ComponentUtil.configure("", labels[42], iconSize, labels[92], copyButton);
		copyButton.addActionListener(e -> {
			resultTable.clear();
			clearOutputPath();
			if (startButton != null) {
				startButton.setEnabled(false);
			}
		});
		buttonPanel.add(copyButton, labels[116]);

		return buttonPanel;
	}

	private String getWindowTitle() {
		return labels[145];
	}

	private void clearOutputPath() {
		if (useDefaultOutput) {
			outputPath = null;
		}
	}

	private void updateDeleteButtonState(JTable jtable) {
		int count = jtable.getSelectedRows().length;
		detailsButton.setEnabled(false);
		if (count > 0) {
			detailsButton.setEnabled(true);
			if (count > 1) {
				detailsButton.setToolTipText(labels[74] + count + labels[59]);
			} else {
				detailsButton.setToolTipText(labels[10]);
			}
		} else {
			detailsButton.setToolTipText(labels[34]);
		}
	}

	private void removeSelectedRows() {
		detailsButton.setEnabled(false);
		int count = 0;
		int[] selectedIndexes = resultTable.getTable().getSelectedRows();
		if (resultTable.getTable().getSelectedRows().length > 0) {
			for (int index : selectedIndexes) {
				int row = index - count;
				resultTable.removeRow(row);
				count++;
			}
		}
		if (resultTable.getTable().getRowCount() == 0) {
			clearOutputPath();
			startButton.setEnabled(false);
		}
	}

	private void copyRowsToClipboard(boolean details) {
		int[] selectedIndexes = resultTable.getTable().getSelectedRows();
		if (resultTable.getTable().getSelectedRows().length > 0) {
			// Create string buffer and columns heading
			StringBuilder stringBuffer = new StringBuilder();
			if (details) {
				stringBuffer.append(labels[143] + labels[24]);
			}
			for (int row : selectedIndexes) {
				ArrayHelper tableItem = resultTable.getRow(row);
				stringBuffer.append(details
						? tableItem.getPath() + "\t" + tableItem.getDisplayName() + "\t" + tableItem.getFileName() + "\t" + tableItem.getExtension() + "\t"
						+ tableItem.getId() + "\t" + tableItem.getSize() + "\t" + tableItem.getStatusText() + "\t" + tableItem.getComment()
						: tableItem.getFileName());
				stringBuffer.append(labels[14]);
			}
			StringSelection stringSelection = new StringSelection(stringBuffer.toString());
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, null);
		}
	}

	private void onOptionChanged(Object obj) {
		// includeSubfolders stays selected and locked while no other of these options is chosen
		if ((includeHidden.isSelected() || includeArchives.isSelected()) || includeLinks.isSelected()) {
			includeSubfolders.setEnabled(true);
		} else {
			includeSubfolders.setSelected(true);
			includeSubfolders.setEnabled(false);
		}
		refreshRowValues();
	}

	private void refreshRowValues() {
		int start = (Integer) startIndexSpinner.getValue();
		for (int row = 0; row < resultTable.getRowCount(); row++) {
			resultTable.getRow(row).update(start + row, includeHidden.isSelected(),
					includeArchives.isSelected(), includeSubfolders.isSelected(),
					includeLinks.isSelected(), includeMeta.isSelected(), includeThumbs.isSelected());
		}
		refreshTable();
		resultTable.getTable().repaint();
	}

	private void refreshTable() {
		updateStartButton();
		selectDuplicateRows();
	}

	private void setLocked(boolean lock) {
		if (useDefaultOutput) {
			outputPathField.setEnabled(!lock);
			outputPathField.setEditable(!lock);
			browseButton.setEnabled(!lock);
		}
		copyButton.setEnabled(!lock);
		deleteButton.setEnabled(!lock);
	}

	private void scanDirectory(java.nio.file.Path dir, String param) {
		// <i>dir</i> is the top directory to walk.
		try {
			java.nio.file.Path startPath = dir.toAbsolutePath();

			if (!param.startsWith(labels[46])) {
				param = labels[82] + param;
			}
			FileCollector collector = new FileCollector(param);
			Files.walkFileTree(startPath, collector);
			collector.finish();
			outputPath = Paths.get(outputPathField.getText());

			int
					index = (Integer) startIndexSpinner.getValue() + resultTable.getRowCount(),
					offset = 0;

			for (String filename : collector.files) {
				File file = new File(filename);
				int delta = scanFile(file, index + offset);
				offset += delta;
			}

			startAnalysis();

		} catch (IOException e) {
			Log.logger.debug(Log.stackTraceOf(e));
		}
	}

	private void scanFiles(File[] files) {
		int
				index = (Integer) startIndexSpinner.getValue() + resultTable.getRowCount(),
				offset = 0;

		for (File file : files) {
			int delta = scanFile(file, index + offset);
			offset += delta;
		}
		startAnalysis();
	}

	private int scanFile(File file, int index) {
		// Create a list for new items
		List<ArrayHelper> newTableItems = ArrayHelper.scan(file, new ProgressCounter(index), scanDialog.getSettings(), resultTable,
				includeHidden.isSelected(), includeArchives.isSelected(), includeSubfolders.isSelected(), includeLinks.isSelected(), includeMeta.isSelected(),
				includeThumbs.isSelected());
		if (!CollectionUtils.isEmpty(newTableItems)) {
			Path file_parent = file.toPath().getParent().toAbsolutePath();
			if (outputPath == null) {
				outputPath = file_parent;
				outputPathField.setText(outputPath.toString());
			}

			// Add new items in table
			for (ArrayHelper row : newTableItems) {
				resultTable.addRow(row);
			}
		}
		return CollectionUtils.isEmpty(newTableItems) ? 0 : newTableItems.size();
	}

	// Start is enabled only when the table has rows and the filter finds nothing
	private void updateStartButton() {
		// Filling matching list
		List<ArrayHelper> tableItems = new ArrayList<>();
		for (int index = 0; index < resultTable.getRowCount(); index++) {
			tableItems.add(resultTable.getRow(index));
		}
		List<ArrayHelper> matchingItems = ArrayHelper.filter(tableItems, null);
		startButton.setEnabled(CollectionUtils.isEmpty(matchingItems) && (resultTable.getRowCount() > 0));
	}

	// Selects the rows marked as duplicates
	private void selectDuplicateRows() {
		// Filling matching list
		List<ArrayHelper> tableItems = new ArrayList<>();
		for (int index = 0; index < resultTable.getRowCount(); index++) {
			tableItems.add(resultTable.getRow(index));
		}
		List<ArrayHelper> duplicates = ArrayHelper.findDuplicates(tableItems, null);
		if (!CollectionUtils.isEmpty(duplicates)) {
			resultTable.getTable().clearSelection();
			for (int index = 0; index < resultTable.getRowCount(); index++) {
				if (resultTable.getRow(index).getDuplicateCode() == DuplicateState.DUPLICATEPOSITION.value()) {
					resultTable.getTable().addRowSelectionInterval(index, index);
				}
			}
		}
	}

	private java.nio.file.Path chooseDirectory(java.nio.file.Path dir) {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle(Messages.format(labels[7]));
		if (dir != null) {
			if (dir.toFile().exists()) {
				chooser.setInitialDirectory(dir.toFile());
			}
		}
		DirectoryChooserDialog chooserDialog = new DirectoryChooserDialog(chooser);
		File file = chooserDialog.show();
		if (file != null) {
			if (file.exists()) {
				return file.toPath();
			} else {
				if (file.getParentFile().exists()) {
					return file.getParentFile().toPath();
				} else {
					return null;
				}
			}
		} else {
			return null;
		}
	}

	private java.nio.file.Path browseOutputDirectory() {
		outputPath = Paths.get(outputPathField.getText());
		java.nio.file.Path path = outputPath;
		java.nio.file.Path dir = chooseDirectory(outputPath);
		if (dir != null) path = dir.toAbsolutePath();
		return path;
	}

	private void startAnalysis() {
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		startButton.setEnabled(false);
		startButton.setText(labels[16]);
		AnalysisWorker analyzer = new AnalysisWorker(scanDialog.getSettings(), resultTable, progressBar);
		analyzer.addPropertyChangeListener(progressBar);
		analyzer.setOnDone(this::onAnalysisDone);
		analyzer.execute();
	}

	private void onAnalysisDone() {
		System.out.println(labels[57]);
		resultTable.refresh();
		progressBar.setProgress(0);
		updateButtonState(true);
		refreshTable();

		int files = resultTable.getRowCount();
		String message = labels[6] + files;
		statusLabel.setText(message);

		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void startConversion() {
		if (!checkLicense()) return;

		setLocked(true); // Locking all
		hintLabel.setVisible(true);
		startTime = System.currentTimeMillis();
		outputPath = Paths.get(outputPathField.getText());

		String finalJARInstallerPath = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath()).getAbsolutePath().replace(labels[66], " ");
		finalJARInstallerPath.substring(0, finalJARInstallerPath.lastIndexOf(File.separator));

		updateButtonState(false);
		processedCount = 0;
		startedCount = 0;
		progressBar.setProgress(0);
		currentIndex = -1;
		threadCount = (Integer) threadSpinner.getValue();

		Log.logger.info(labels[128], threadCount);
		for (int thread = 1; thread <= threadCount; thread++) {
			// Get materials from table
			ArrayHelper file = resultTable.getRow(currentIndex + 1);
			if (file != null) {
				currentIndex++;
				String message = labels[101] + (currentIndex + 1) + labels[109] + resultTable.getRowCount();
				statusLabel.setText(message);

				// Select output path
				Path currentOutputPath = resolveOutputPath(outputPath, file);
				// Creating compilation thread
				ConversionWorker worker = new ConversionWorker(scanDialog.getSettings(), file, file.getProgress(), false, currentOutputPath, prefixField.getText());
				try {
					if (thread == 1) {
						ArrayHelper.ensureDirectory(currentOutputPath);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				worker.addPropertyChangeListener(file.getProgress());
				worker.setCallback(() -> onFileDone(file));
				startedCount++;
				worker.execute();

				ProgressReporter2.setBusy(false);
			}
		}
	}

	private boolean checkLicense() {
		Config config = licenseInfo.getConfig();
		if (config == null) {
			return false;
		}

		// Skip license verification in distributed version
		if (config.getActivation() == ActivationState.DISTRIB) return true;

		int firstFileCount = resultTable.countOf(FileTypeRules.primaryType());
		if (firstFileCount > 0) {
			if (!checkModuleVersion(config, labels[75], firstFileCount)) {
				return false;
			}
		}
		int secondFileCount = resultTable.countOf(FileTypeRules.secondaryType());
		if (secondFileCount > 0) {
			if (!checkModuleVersion(config, labels[76], secondFileCount)) {
				return false;
			}
		}
		return true;
	}

	private boolean checkModuleVersion(Config config, String moduleName, int fileCount) {
		ModuleInfo module = config.getModule(moduleName);
		if (module == null) {
			showError(labels[89], CollectionUtils.matches(moduleName, labels[103]));
			return false;
		}

		BigInteger count = BigInteger.valueOf(fileCount);
		if (module.getVersion().compareTo(count) < 0) {
			showError(labels[99], CollectionUtils.matches(moduleName, labels[75]));
			return false;
		}

		return true;
	}

	private void showError(String errorMsg, boolean isAuthorization) {
		System.err.println(errorMsg);
		StringBuilder errorText = new StringBuilder();
		if (errorMsg.equals(labels[38])) {
			errorText.append(labels[78]);
			errorText.append(isAuthorization ? labels[141] : labels[69]);
			JOptionPane.showMessageDialog(frame, errorText.toString(), labels[70], JOptionPane.ERROR_MESSAGE);
			return;
		}
		String title = "";
		if (errorMsg.equals(labels[28])) {
			errorText.append(labels[83]);
			errorText.append(isAuthorization ? labels[142] : labels[15]);
			title = labels[110];
		}
		JOptionPane.showMessageDialog(frame, errorText.toString(), title, JOptionPane.ERROR_MESSAGE);
	}

	private Path resolveOutputPath(Path outputPath, ArrayHelper arrayHelper) {
		Path filePath;
		if (!useSourceTree.isSelected()) {
			filePath = outputPath;

		} else {
			filePath = arrayHelper.getPath();
			String prefix = FilenameUtils.getPrefix(filePath.toString());
			String removedPrefix = filePath.toString().substring(prefix.length());
			filePath = this.outputPath.resolve(removedPrefix);
		}
		Log.logger.info(labels[123], arrayHelper.getName(), filePath);
		if (!filePath.toFile().exists()) {
			if (!filePath.toFile().mkdirs()) {
				Log.logger.error(labels[117], filePath);
			}
		}
		return filePath;
	}

	private void onFileDone(ArrayHelper thread) {
		processedCount++;

		// Log missing modules for the processed file type
		if (thread.getState() == 1) {
			Config config = licenseInfo.getConfig();
			if (FileTypeRules.isPrimary(thread.getExtension())) {
				if (!config.hasModule(labels[63], 1)) {
					Log.logger.error(labels[104], labels[63]);
				}
			} else if (FileTypeRules.isSecondary(thread.getExtension())) {
				if (!config.hasModule(labels[75], 1)) {
					Log.logger.error(labels[115], labels[75]);
				}
			}
		}
		// Update progress
		float progress = 100.0f * processedCount / resultTable.getRowCount();
		progressBar.setProgress((int) progress);
		Log.logger.info(labels[139], thread.getDisplayName());

		ProgressReporter2.setBusy(false);
		resultTable.refresh();

		currentIndex++;
		ArrayHelper nextItem = resultTable.getRow(currentIndex);

		if (nextItem != null && nextItem.getIndex() == -1) {

			String status = labels[58] + (currentIndex + 1) + labels[88] + resultTable.getRowCount();
			statusLabel.setText(status);
			Path filePath = resolveOutputPath(outputPath, nextItem);
			ConversionWorker worker = new ConversionWorker(scanDialog.getSettings(), nextItem, nextItem.getProgress(), false, filePath, prefixField.getText());
			worker.addPropertyChangeListener(nextItem.getProgress());
			worker.setCallback(() -> onFileDone(nextItem));
			startedCount++;
			worker.execute();
			resultTable.refresh();
			return;
		}
		if (processedCount < startedCount) {
			return; // other workers are still running
		}

		Log.logger.info(labels[48]);
		setLocked(false); // Unlocking all
		updateButtonState(true);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		int totalCount = resultTable.getRowCount();
		String message = labels[102] + totalCount + labels[26];
		statusLabel.setText(message);
		resultTable.refresh();
	}

	private static void addPopupListener(Component component, JPopupMenu popup) {
		component.addMouseListener(new PopupListener(popup));
	}

	private void updateButtonState(boolean active) {
		if (startButton == null) {
			return;
		}

		int rowCount = resultTable != null ? resultTable.getRowCount() : 0;
		startButton.setEnabled(active && (rowCount > 0));
		startButton.setSelected(false);

		// Set text
		String text = active ? labels[120] : labels[11];
		startButton.setText(text);

		// Set icon
		String iconName = active ? labels[136] : labels[72];
		startButton.setIcon(IconLoader.loadIcon(iconName, iconSize));
		startButton.setRolloverIcon(IconLoader.loadIcon(iconName, iconSize + 6));
	}

}

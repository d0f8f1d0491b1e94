package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import model.Matrix4;
import model.Vector3;

import net.miginfocom.swing.MigLayout;

import ui.TransferDialog;
import ui.DialogMode;

public class ImportDialog extends FileChooserDialog implements KeyHandler {
  public static final Projection userDefinedType;
  private static final long serialVersionUID = 1L;
  private static boolean importEnabled = true;
  private JButton importButton;
  private JButton cancelButton;
  private JTextField pathField;
  private JLabel countLabel;
  private JCheckBox firstOptionBox;
  private JCheckBox autoSelectCheck;
  private JCheckBox relativeCheck;
  private @Nullable JCheckBox rememberCheck;
  private JComboBox<Unit> unitCombo;
  private JComboBox<CoordinateSystem> formatCombo;
  private JCheckBox lockedCheck;
  private AppConfig options;
  private Settings4 controller;
  private JPanel unitPanel = null;
  private JPanel optionsPanel = null;
  private static ImportContext activeContext = null;
  ActionListener closeAction = event -> dispose();
  private Vector3 originOffset;
  private Vector3 pivotOffset;
  public @Nullable ProgressDialog progressDialog = null;
  @Nullable ImportWorker progressWorker = null;
  protected static @Nullable File currentFile = null;
  protected static @Nullable ExtensionFilter currentFilter = null;
  private List<ImportTask> importedFiles;
  private static final boolean enabledFlag = true;
  private static final boolean disabledFlag = false;
  private static final String[] strings;

  static {
    String[] decoded = new String[77];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0002';
    int offset = -1;
    int key = 62;
    boolean secondPart = false;
    while( true ) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch( pos % 7 ) {
          case 0:
            mask = 104;
            break;
          case 1:
            mask = 77;
            break;
          case 2:
            mask = 71;
            break;
          case 3:
            mask = 85;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 115;
            break;
          default:
            mask = 42;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while( pos < chars.length );
      decoded[count++] = new String(chars).intern();
      if( (offset += chunkLength) < dataLength ) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if( secondPart ) {
        break;
      }
      // the table is stored in two encoded parts with different keys
      data = "";
      dataLength = "".length();
      chunkLength = '"';
      offset = -1;
      key = 6;
      secondPart = true;
    }
    strings = decoded;
    userDefinedType = new Projection(null, null, ProjectionKind.USER_DEFINED, strings[53], null);
  }

  /**
   * Opens the dialog and shows the file picker.
   */
  public static void open(MainWindow owner, Settings4 controller, AppConfig options) {
    new ImportDialog(owner, controller, options).resetAndShow(true, true);
  }

  public void buildUi() {
    buildPathPanel();
    buildUnitPanel();
    buildOptionsPanel();
    buildButtonPanel();
    pack();
  }

  public ImportDialog(Window locator, Settings4 controller, AppConfig options) {
    super(locator, controller);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    setResizable(true);

    setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolvePathUrl(strings[36])));

    setTitle(Messages2.get((strings[22])));
    this.options = options;
    this.controller = controller;

    originOffset = new Vector3(0, 0, 0);
    pivotOffset = new Vector3(0, 0, 0);

    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    rootPane.registerKeyboardAction(closeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    getContentPane().setLayout(new MigLayout(strings[15], strings[16], strings[49]));

    buildUi();
    controller.addKeyHandler(this);
  }

  public void showForFiles(List<File> queuedFiles) {
    this.selectedFiles = queuedFiles;
    buildUi();
    refreshState();
    setLocationRelativeTo(this);
    setVisible(true);
  }

  protected Set<FileFormat> getSupportedTypes() {
    String[] table = StringTable.current();
    Set<FileFormat> result = new HashSet<>();

    for( File f : getSelectedFiles() ) {
      for( FileFormat type : FileFormat.values() ) {
        if( type.matches(f) ) {
          result.add(type);
        }
      }
    }
    return result;
  }

  private void buildPathPanel() {
    if( this.countLabel != null ) {
      // build once only
      return;
    }

    JPanel pathPanel = new JPanel();
    pathPanel.setBorder(null);
    getContentPane().add(pathPanel, strings[28]);
    pathPanel.setLayout(new MigLayout("", strings[11], strings[63]));

    countLabel = new JLabel();
    pathPanel.add(countLabel, strings[66]);

    pathField = new JTextField();
    pathField.addKeyListener(new PathFieldKeyListener(this));
    pathPanel.add(pathField, strings[38]);
    pathField.setEditable(false);

    JButton browseButton = new JButton();
    browseButton.addActionListener(e -> openAt(this, false));
    browseButton.setIcon(IconLoader.load(strings[47], strings[40], 16));
    browseButton.setMaximumSize(new Dimension(30, 30));
    browseButton.setFocusPainted(false);
    pathPanel.add(browseButton, strings[20]);
    pathPanel.revalidate();
  }

  private void buildUnitPanel() {
    if( this.unitPanel != null ) {
      return;
    }
    this.unitPanel = new JPanel();
    getContentPane().add(this.unitPanel, strings[67]);
    this.unitPanel.setLayout(new MigLayout("", strings[50], strings[57]));

    JLabel unitLabel = new JLabel(Messages2.get(strings[51]));
    this.unitPanel.add(unitLabel, strings[8]);

    unitCombo = new JComboBox<>();
    unitCombo.setModel(new DefaultComboBoxModel<Unit>(Unit.values()));
    unitCombo.setSelectedItem(Unit.METRE);
    this.unitPanel.add(unitCombo, strings[55]);

    JLabel formatLabel = new JLabel(Messages.format(strings[30]));
    this.unitPanel.add(formatLabel, strings[41]);
    formatLabel.setToolTipText(Messages.format(strings[65]));

    updateFormats(null);
    this.unitPanel.add(formatCombo, strings[24]);
  }

  private void updateFormats(Boolean enabledState) {
    String[] table = StringTable.current();
    CoordinateSystem[] formats = { userDefinedType };
    if( !Boolean.TRUE.equals(enabledState) ) {
      formats = new CoordinateSystem[0];
    }
    if( formatCombo == null ) {
      formatCombo = enabledState == null ? new JComboBox<>() : newFormatCombo(formats);
      if( table != null ) {
        fillFormatCombo(formatCombo, formats);
      }
    } else {
      fillFormatCombo(formatCombo, formats);
    }
    formatCombo.setSelectedItem(formats.length == 0 ? Application.getInstance().getDefaultSystem() : formats[0]);
  }

  protected boolean isSingleType(FileFormat type) {
    Set<FileFormat> set = getSupportedTypes();
    return set.size() == 1 && set.contains(type);
  }

  private void showImportSettings() {
    JFrame owner = Application2.getInstance().getFrame();
    Book context = Application.getCurrentBook();
    TransferDialog dialog = new TransferDialog(owner, null, context, DialogMode.IMPORT);
    dialog.setOffset(originOffset);
    dialog.setOrigin(pivotOffset);
    dialog.setSourceSystem((CoordinateSystem) formatCombo.getSelectedItem());
    dialog.setFromUnit((Unit) unitCombo.getSelectedItem());

    dialog.setVisible(true);

    if( dialog.getStatus() == 2 ) {
      return;
    }
    originOffset = dialog.getOffset();
    pivotOffset = dialog.getOrigin();
    formatCombo.setSelectedItem(dialog.getSourceSystem());
    unitCombo.setSelectedItem(dialog.getFromUnit());
  }

  public Vector3 getOriginOffset() {
    return originOffset;
  }

  public Vector3 getPivotOffset() {
    return pivotOffset;
  }

  public static JComboBox<CoordinateSystem> newEmptyFormatCombo() {
    return newFormatCombo(new CoordinateSystem[0]);
  }

  public static JComboBox<CoordinateSystem> newFormatCombo(CoordinateSystem[] allowed) {
    JComboBox<CoordinateSystem> result = new JComboBox<>();
    fillFormatCombo(result, allowed);
    return result;
  }

  public static CoordinateSystem[] resolveFormats(CoordinateSystem[] allowed) {
    CoordinateSystem[] master = Application.getCoordinateSystems(true);
    if( allowed == null ) {
      return master;
    }
    return CollectionUtils.intersect(allowed, master);
  }

  public static void fillFormatCombo(JComboBox<CoordinateSystem> result, CoordinateSystem[] allowed) {
    result.setRenderer(new CoordinateSystemRenderer());
    result.setModel(new DefaultComboBoxModel<>(resolveFormats(allowed)));
  }

  private void buildOptionsPanel() {
    String[] strs = StringTable.current();
    if( this.optionsPanel == null ) {
      this.optionsPanel = new JPanel();
      if( strs != null ) {
        this.optionsPanel.removeAll();
      }
    } else {
      this.optionsPanel.removeAll();
    }
    getContentPane().add(optionsPanel, strings[34]);
    optionsPanel.setLayout(new MigLayout(strings[27], strings[45], ""));

    firstOptionBox = new JCheckBox(Messages2.get(strings[14]));
    optionsPanel.add(firstOptionBox);

    lockedCheck = new JCheckBox(Messages2.get(strings[2]));
    lockedCheck.setSelected(true);
    lockedCheck.setEnabled(false);
    optionsPanel.add(lockedCheck);

    autoSelectCheck = new JCheckBox(Messages2.get(strings[5]));
    optionsPanel.add(autoSelectCheck);
    autoSelectCheck.setSelected(true);
    autoSelectCheck.setEnabled(importEnabled);

    relativeCheck = new JCheckBox(Messages2.get(strings[32]));
    relativeCheck.setSelected(true);
    optionsPanel.add(relativeCheck);

    rememberCheck = new JCheckBox((Icon) null, Geometry2.getInstance().isRemembered());
    rememberCheck.setText(Messages.format(strings[19]));
    rememberCheck.setToolTipText(Messages.format(strings[70]));
    optionsPanel.add(rememberCheck);
  }

  private void buildButtonPanel() {
    if( cancelButton != null ) {
      // build once only
      return;
    }

    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(null);
    getContentPane().add(buttonPanel, strings[6]);
    buttonPanel.setLayout(new MigLayout("", strings[44], strings[56]));

    cancelButton = new JButton(Messages2.get(strings[74]));
    cancelButton.setIcon(IconLoader.load(strings[9], strings[69], 12));
    buttonPanel.add(cancelButton, strings[10]);
    cancelButton.addActionListener(e -> dispose());
    cancelButton.setActionCommand(strings[23]);

    importButton = new JButton(Messages2.get((strings[31])));
    importButton.setIcon(IconLoader.load(strings[13], strings[29], 16));
    buttonPanel.add(importButton, strings[61]);
    importButton.addActionListener(e -> runImport());
    importButton.setActionCommand(strings[7]);

    this.getRootPane().setDefaultButton(importButton);
  }

  final void updateImportButton() {
    boolean pathExists = false;
    String path = pathField.getText().trim();
    String[] paths = pathField.getText().trim().split("");
    if( paths != null && paths.length > 0 ) {
      path = paths[0];
    }
    if( new File(path).exists() ) {
      pathExists = enabledFlag;
    }
    importButton.setEnabled(pathExists);
  }

  public void resetAndShow(boolean showPicker, boolean clearPath) {
    if( clearPath ) {
      // clear the path field before a new file is picked
      pathField.setText("");
    }
    if( showPicker ) {
      openAt(this.getParent(), true);
    }
  }

  private void openAt(Component requestor, boolean simple) {
    ImageListener context = AppContext.getInstance().getCurrentContext();
    JFrame hostFrame = controller.getMainWindow();
    hostFrame.setCursor(Cursor.getDefaultCursor());
    if( requestor == null ) {
      requestor = hostFrame;
    }
    currentFile = FileChooserDialog.chooseFiles(currentFile, this.options, context);
    if( !hasSelectedFiles() ) {
      dispose();
      return;
    }

    buildUi();
    refreshState();
    setLocationRelativeTo(requestor);
    setVisible(true);
  }

  public void refreshState() {
    autoSelectCheck.setEnabled(disabledFlag);
    relativeCheck.setEnabled(disabledFlag);
    firstOptionBox.setEnabled(disabledFlag);

    StringBuilder sb = new StringBuilder();
    boolean unitsEnabled = enabledFlag, coordsEnabled = enabledFlag;
    boolean firstOptionEnabled = enabledFlag;
    String[] table = StringTable.current();
    boolean relativeEnabled = enabledFlag, autoselectEnabled = enabledFlag;

    for( File filePath : getSelectedFiles() ) {
      FileHandle handle = new FileHandle(filePath);
      if( ImporterGroup.GROUP.find(handle) instanceof Importer ib ) {
        firstOptionEnabled = ib.isFirstOptionSupported();
        if( coordsEnabled ) {
          coordsEnabled = ib.hasCoordinates(filePath);
        }
        unitsEnabled = ib.hasUnits();
        autoselectEnabled = ib.supportsAutoSelect();
      }
      sb.append(filePath.getPath()).append(strings[39]);
    }
    firstOptionBox.setEnabled(firstOptionEnabled);

    autoSelectCheck.setVisible(autoselectEnabled);
    autoSelectCheck.setEnabled(autoselectEnabled);
    relativeCheck.setEnabled(relativeEnabled);
    pathField.setText(sb.toString());
    updateFormats(coordsEnabled);

    int numberOfFiles = getSelectedFiles().size();
    countLabel.setText(Messages2.get(numberOfFiles == 1 ? strings[64] : strings[33]));
    this.importButton.setText(String.format(Messages2.get(numberOfFiles == 1 ? strings[12] : strings[43]), numberOfFiles));

    boolean justImported = true;
    for( File filePath : getSelectedFiles() ) {
      if( !ImportTask.isStorable(filePath) ) {
        justImported = false;
        if( table == null ) {
          break;
        }
      }
    }
    relativeCheck.setEnabled(justImported);
    relativeCheck.setSelected(true);

    ComponentUtil.setEnabledRecursive(unitPanel, unitsEnabled);
    if( rememberCheck != null ) {
      rememberCheck.setSelected(Geometry2.getInstance().isRemembered());
    }

    this.importButton.requestFocus();
    this.importButton.setEnabled(enabledFlag);

  }

  private boolean hasImportableFiles() {
    String[] table = StringTable.current();
    String paths = pathField.getText().trim();
    int checkedNumber = 0;
    for( String _path : paths.split("") ) {
      _path = _path.trim();
      FileHandle handle = new FileHandle(_path);

      if( DataExporter.canImport(handle) ) {
        try {
          if( ContentChecker.hasContent(_path) ) {
            checkedNumber++;
          }
        } catch( IOException ex ) {
          Log.logger.error(strings[21] + _path + strings[0] + ex.getMessage());
        }
      }
    }

    return checkedNumber > 0;
  }

  public void onWorkerDone() {
    this.progressDialog.setVisible(disabledFlag);
    Log.logger.info(strings[37]);
    showSummary();
  }

  private void runImport() {
    Geometry2.getInstance().setRemembered(rememberCheck.isSelected());
    this.controller.lock(this);
    Thread.yield();

    this.importButton.setEnabled(disabledFlag);
    cancelButton.setEnabled(disabledFlag);

    SwingUtilities.invokeLater(() -> importButton.setText(strings[60]));
    Thread.yield();

    String[] paths = pathField.getText().trim().split("");
    ImageListener destContext = Application.getCurrentBook();
    ValueSource valueMap = destContext.getValueSource();

    ClipSource importedBranch = valueMap.getBranch(TagType.ImportedFiles);
    ClipSource valueBranch = valueMap.getRootBranch();

    String[] varray = StringTable.current();
    this.importedFiles = new ArrayList<>();

    int numFiles = paths.length;
    progressDialog = new ProgressDialog(this, Dialog.ModalityType.APPLICATION_MODAL, Messages.format(strings[75], numFiles), true, true, strings[52]);
    int _i = 0;
    BiConsumer<Float, String> consumer = (cur, str) -> {
      if( progressDialog == null ) {
        return;
      }
      if( cur != null ) {
        progressDialog.setProgress(cur / 100f);
      }
      if( str != null ) {
        progressDialog.getMessageLabel().setText(str);
      }
    };

    this.progressWorker = new ImportWorker(null, this.progressDialog, consumer, this::onWorkerDone);
    ProgressMonitor progressModel = CallbackHandler.create(strings[72], strings[1], 0.00f).withCallback(consumer);
    this.progressWorker.setProgressModel(progressModel);

    List childWorkers = this.progressWorker.getTasks();

    boolean relative = !(relativeCheck.isSelected());
    Document3 storageMap = ((relative ? valueBranch : importedBranch)).getDocument();

    for( String path : paths ) {
      path = path.trim();
      ++_i;
      ImportTask entry = createEntry(destContext, this.importedFiles, relative, storageMap, path);

      childWorkers.add(entry);
    }

    dispose();

    if( this.importedFiles.isEmpty() && childWorkers.isEmpty() ) {
      Log.logger.error(strings[4]);
      if( varray == null ) {
        return;
      }
    }
    if( !this.progressWorker.getTasks().isEmpty() ) {
      progressModel.setDescription(Messages.format(strings[17], this.progressWorker.getTasks().size()));
      this.progressWorker.execute();
      this.progressDialog.setVisible(enabledFlag);
    }
  }

  public ImportTask createEntry(ImageListener destContext, List<ImportTask> logged, boolean relative, Document3 storageMap, String path) {
    ImportTask queueEntry;
    Importer importer;
    String fileName = new File(path).getName();

    queueEntry = new ImportTask(this.controller, new File(path));
    queueEntry.setExternal(relative);
    queueEntry.setOverwrite(disabledFlag);
    queueEntry.setMergeOptions(disabledFlag, disabledFlag, disabledFlag);
    queueEntry.setReplace(disabledFlag);
    queueEntry.setCreateGroup(enabledFlag);
    queueEntry.setKeepStructure(enabledFlag);
    queueEntry.setInImportFolder(!relative);
    queueEntry.setTrackProgress(enabledFlag);
    queueEntry.setStorage(storageMap);
    queueEntry.setQuiet(disabledFlag);
    queueEntry.setSelectAfterImport(disabledFlag);
    queueEntry.setAutoSelect(autoSelectCheck.isSelected());

    importer = (Importer) queueEntry.getImporter();

    ProgressMonitor progressModel = this.getProgressModel();
    String msg = importer.getFormat().getName();
    progressModel.setStatus(strings[59] + msg);

    if( importer instanceof FileFormat sourceType ) {
      routeByType(logged, fileName, queueEntry, sourceType);
    }
    double selectedUnit = this.selectedUnit();
    Matrix4 transform;
    transform = ImportTransforms.create(importer, queueEntry.getFile().toPath(), (CoordinateSystem) formatCombo.getSelectedItem(), selectedUnit, destContext);

    if( DataExporter.usesAlternateAxis(importer) == firstOptionBox.isSelected() ) {
      transform = Clock.combine(new Matrix4[]{ transform, PointFactory.ROTATION });
    }
    queueEntry.setTransform(transform);

    return queueEntry;
  }

  public @Nullable ProgressMonitor getProgressModel() {
    if( this.progressWorker == null ) {
      return null;
    }
    ProgressMonitor progressModel = this.progressWorker.getProgressModel();
    return progressModel;
  }

  private void routeByType(List<ImportTask> clipFiles, String fileName, ImportTask queueEntry, FileFormat sourceType) {
    String[] varray = StringTable.current();
    switch( sourceType ) {
      case RVM:
        scheduleWarning(fileName, queueEntry);
        clipFiles.add(queueEntry);
        if( varray == null ) {
          return;
        }
      //$FALL-THROUGH$
      case OBJ:
        if( !autoSelectCheck.isSelected() || !importEnabled ) {
          return;
        }
        queueEntry.setAutoApply(Boolean.TRUE);
        if( varray == null ) {
          return;
        }
      //$FALL-THROUGH$
      case MSZ:
        markCaseChange(queueEntry);
      default:
        return;
    }

  }

  private void markCaseChange(ImportTask queueEntry) {
    String fileName = queueEntry.getFile().getName();
    String matchedName = null;

    Document2 existing = Document2.find(queueEntry.getFile().toPath(), TagType.ImportedFiles);

    matchedName = (existing != null) ? existing.getName() : fileName.toLowerCase();

    boolean caseChanged = !matchedName.equalsIgnoreCase(fileName);
    queueEntry.setCaseChanged(caseChanged);
  }

  private void scheduleWarning(String fileName, ImportTask queueEntry) {
    Consumer<? super ClipSource> test = byMap -> {
      final int[] counts = { 0 };
      byMap.forEachItem(node -> {
        if( node instanceof GeometryNode && node instanceof Counters ) {
          counts[0]++;
        }
      });
      Log.logger.debug(String.format(strings[18], counts[0], fileName, counts));
      String link = String.format(strings[62], strings[46], strings[35]);
      ReportDialog report = new ReportDialog(this, strings[25], link, queueEntry.getLog().getText());
      report.setVisible(enabledFlag);

      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      report.setLocation(screen.width / 2 - report.getSize().width / 2, screen.height / 2 - report.getSize().height / 2);
    };
  }

  private void showSummary() {
    String[] table = StringTable.current();
    int childrenAccepted = 0, childrenRejected = 0, warnings = 0;
    String logText = "";
    if( this.importedFiles.size() <= 0 ) {
      return;
    }
    int count = this.importedFiles.size();
    for( ImportTask queueEntry : this.importedFiles ) {
      childrenAccepted += queueEntry.getAcceptedCount();
      childrenRejected += queueEntry.getRejectedCount();

      logText += "\n" + Messages2.get(strings[68]) + queueEntry.getFile().getAbsolutePath() + strings[76];
      logText += queueEntry.getLog().getText() + strings[58];

      logText += strings[3];
      List errors = queueEntry.getLog().getEntries(LogLevel.ERROR.getValue());
      if( !CollectionUtils.isEmpty(errors) ) {
        warnings += errors.size();
      }
    }

    Messages summary;
    Messages title;
    if( count == 1 ) {
      String first = this.importedFiles.get(0).getFile().getName();
      title = new Messages(strings[71], first);
    } else {
      title = new Messages(strings[48]);
    }
    String format = (warnings > 0) ? strings[54] : strings[42];
    summary = new Messages(format, count, title, childrenAccepted, childrenRejected, warnings);
    title = new Messages(strings[73]);
    this.controller.showReport(this, title, summary, logText);
  }

  private double selectedUnit() {
    return ((Unit) unitCombo.getSelectedItem()).getScale();
  }

  @Override
  public void dispose() {
    this.controller.unlock(this);
    this.controller.removeKeyHandler(this);
    super.dispose();
  }

  @Override
  public boolean handleKey(KeyEvent evt) {
    return enabledFlag;
  }

  protected boolean anyFileAccepted(@NonNull FileFilter2 filter) {
    String[] table = StringTable.current();
    for( File f : getSelectedFiles() ) {
      if( filter.accept(f) ) {
        return enabledFlag;
      }
    }
    return disabledFlag;
  }

  @Override
  public List<ExtensionFilter> getFileFilters() {
    return ImporterGroup.GROUP.getExtensionFilters(disabledFlag, disabledFlag);
  }

  @Override
  public FileChooserMode getSelectionMode() {
    return FileChooserMode.OPEN_MULTIPLE;
  }

  @Override
  public File getSelectedFile() {
    return currentFile;
  }

  @Override
  public boolean setSelectedFile(File newValue) {
    currentFile = newValue;
    return enabledFlag;
  }

  @Override
  public ExtensionFilter getSelectedFilter() {
    return currentFilter;
  }

  @Override
  protected boolean setSelectedFilter(ExtensionFilter newValue) {
    currentFilter = newValue;
    return enabledFlag;
  }

  @Override
  protected Messages getDialogTitle() {
    return new Messages(strings[26]);
  }
}

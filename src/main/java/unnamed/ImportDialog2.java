/*
 * Collects the settings for an image, virtual or point-of-interest import in a Swing dialog and
 * hands them to an Importer view model. The constructor builds the settings, description,
 * coordinate, rotation and button panels in that order, then fills them from the view model
 * through refreshFields(true). Choosing an image file loads and previews it, sets the type to UHD
 * or PANO by width, and revalidates the inputs. In virtual mode OK first runs a preview step that
 * raises stepState to 2, and the next OK runs the import. Async results come back on the Swing
 * thread through SwingUtilities::invokeLater, and applyStepState locks the controls while work
 * runs.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.storage.FileStore2.ImageFileReader;
import app.storage.Resolution;

import model.Matrix4;
import model.Point2;
import model.Point32;
import model.Vector3;

import importer.Importer;
import patch.PatchType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ImportDialog2 extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 2980663771578329442L;

    /**
     * Built once in the static initializer from six table entries; openFileDialog offers it only
     * when its type argument equals strings[81].
     */
    private static final FileNameExtensionFilter fileFilter;

    private final JPanel contentPanel = new ContentPanel(this);

    @NonNull
    private final Importer viewModel;

    /**
     * Base panel size; once a preview is shown the minimum width becomes viewerWidth + panelWidth,
     * 800 + 400 = 1200, at this height.
     */
    private int panelHeight = 450;

    private int panelWidth = 400;

    private int viewerWidth = 800;

    /**
     * Local x, y, z offsets shared by refreshFields (filled from the project transform),
     * validateInputs (filled from the text fields) and getTransform.
     */
    private double[] offsetValues = {0, 0, 0};

    /**
     * Radians; applyRotation turns about Z by this angle, and showScale receives it in degrees, so
     * the starting π shows as 180.00.
     */
    double rotationAngle = Math.PI;

    private JButton setButton;

    private JButton poiButton;

    private JButton okButton;

    private JButton cancelButton;

    private JComboBox<Path> positionCombo;

    private JPanel leftPanel;

    private JPanel rightPanel;

    JPanel rotationPanel;

    private JLabel descriptionLabel;

    private JLabel coordinateLabel;

    private JLabel rotationLabel;

    JTextField pathField;

    private JTextField sizeField;

    private JTextField nameField;

    private JTextField[] coordinateFields = new JTextField[3];

    private JTextField notesField;

    private JTextArea descriptionArea;

    private ImagePanel previewPanel;

    @NonNull
    private ImageModel imageModel;

    /**
     * Set by showImage only when it is given a path; passed to startImport as the source file.
     */
    private File imageFile = null;

    protected JButton browseButton;

    private JButton deleteButton;

    private JCheckBox checkBox;

    /**
     * Progress of the two-press OK flow: 2 means the preview step finished and the next OK
     * imports; refreshState drops 2 back to 1 whenever settings change.
     */
    private int stepState = 0;

    private JComboBox<String> typeCombo;

    private MouseAdapter mouseHandler;

    /**
     * Keeps the preview panel from being added to the content pane more than once.
     */
    private boolean previewShown = false;

    /**
     * Start folder for the file dialogs; replaced by the chosen file after a successful selection.
     */
    private File lastDirectory = Paths.get(ImportDialog2.strings[50]).toFile();

    private JButton addButton;

    private Scene2 currentProject;

    /**
     * Overlay placed at the image centre when an image is loaded with findCorners; cleared when a
     * preview comes from a step result.
     */
    Marker marker;

    /**
     * Index into viewModel.getScenes(); -1 or a value past the end makes selectedProject return
     * null.
     */
    private int selectedIndex;

    /**
     * One drop target and one verifier instance are shared by all the fields that use them.
     */
    private final DropTarget dropTarget = new ImportDropTarget(this);

    private final InputVerifier inputVerifier = new FieldVerifier(this);

    private JCheckBox replaceCheck;

    /**
     * Set only by the point-of-interest constructor, after the delegated constructor has already
     * shown the dialog; finishImport hands it to closeWith.
     */
    private PointOfInterest pointOfInterest;

    /**
     * Returns false only while the dialog is not active, leaving the key to other handlers; when
     * active, every key is reported as handled and Escape acts like Cancel.
     */
    @Override
    public boolean handleKey(KeyEvent key) {
        if (!this.isActive()) {
            return false;
        }
        if (key.getKeyCode() == KeyEvent.VK_ESCAPE) {
            runImport(false);
        }
        return true;
    }

    /**
     * Wraps the current offsets; applyRotation turns them into the world position of the camera
     * transform.
     */
    public Point32 getTransform() {
        return new Point32(offsetValues);
    }

    /**
     * Opens a modeless dialog; the importer uses the project's storage, or the application storage
     * when no project is given, with _8K as the starting resolution.
     */
    public ImportDialog2(@Nullable Frame parentFrame, Matrix4 transform, FileTypeRules type, @Nullable Scene2 proj,
            String n) {
        super(parentFrame, "", false);

        viewModel = Importer.create(proj != null ? proj.getStorage() : Application.get().getStorage(), transform, type,
                Resolution._8K, n, false, false);

        contentPanel.setPreferredSize(new Dimension(panelWidth, panelHeight));

        contentPanel.setMinimumSize(new Dimension(panelWidth, panelHeight));

        currentProject = proj;

        imageModel = ImageModel.create(JobStatus.UNKNOWN);

        // Ten pixels wider than the content panel, so 410 x 450 with the defaults.
        int minWidth = panelWidth + 10;
        this.setMinimumSize(new Dimension(minWidth, panelHeight));

        updateTitle(type);

        getContentPane().setLayout(new BorderLayout());

        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        getContentPane().add(contentPanel, ImportDialog2.strings[13]);

        String wrap = ImportDialog2.strings[26];

        MigLayout layout = new MigLayout("", wrap,

                ImportDialog2.strings[14]);

        contentPanel.setLayout(layout);

        // The build order matters: buildCoordinatePanel creates browseButton, which
        // buildRotationPanel enables. buildRotationPanel creates checkBox, rotationLabel and
        // positionCombo, which buildButtonPanel and refreshFields read.
        buildSettingsPanel();

        buildDescriptionPanel();

        buildCoordinatePanel();

        // Created here but attached to the content pane only on the first successful showImage.
        previewPanel = new ImagePanel(null, "", ImportDialog2.strings[51], new Color(128, 128, 128));

        previewPanel.setPreferredSize(new Dimension(viewerWidth, panelHeight));

        buildRotationPanel();

        buildButtonPanel();

        // The initial pass is the only call that fills the name, type and path fields and
        // registers the type combo listener.
        refreshFields(true);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        setLocationRelativeTo(getParent());

        setVisible(true);
    }

    public ImportDialog2(Frame parentFrame, Matrix4 transform, FileTypeRules type, String n) {
        this(parentFrame, transform, type, null, n);
    }

    public ImportDialog2(Frame parentFrame, Matrix4 transform, PointOfInterest p) {
        this(parentFrame, transform, FileTypeRules.POI, null, p.getName());

        pointOfInterest = p;
    }

    @NonNull
    private Application2 getSettings() {
        return Application2.get();
    }

    /**
     * VIRTUAL and POI each have their own title key, and every other type shares one default key.
     */
    private void updateTitle(FileTypeRules type) {
        String key;

        switch (type) {
            case VIRTUAL:
                key = ImportDialog2.strings[28];
                break;
            case POI:
                key = ImportDialog2.strings[74];
                break;
            default:
                key = ImportDialog2.strings[24];
        }

        setTitle(Messages2.translate(key));
    }

    /**
     * Fills the left panel. The path row is added for every type but POI, and POI adds a replace
     * check box and returns early, so typeCombo stays null for POI. This is why applyStepState and
     * refreshFields test it for null.
     */
    private void buildSettingsPanel() {
        leftPanel = new JPanel();

        leftPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(ImportDialog2.strings[84]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        contentPanel.add(leftPanel, ImportDialog2.strings[12]);

        leftPanel.setLayout(new MigLayout("", ImportDialog2.strings[43],

                ImportDialog2.strings[66]));

        // Virtual imports show the table entry as is; other types get the translated label.
        String pathLabel = viewModel.isVirtual() ? ImportDialog2.strings[41]
                : Messages2.translate(ImportDialog2.strings[95]);

        FileTypeRules type = currentType();

        if (type != FileTypeRules.POI) {
            JLabel pathLabel1 = new JLabel(pathLabel);

            leftPanel.add(pathLabel1, ImportDialog2.strings[80]);

            pathField = new JTextField();

            pathField.setToolTipText(Messages2.translate(ImportDialog2.strings[90]));

            pathField.setDropTarget(dropTarget);

            pathField.setInputVerifier(inputVerifier);

            pathField.setFont(new Font(ImportDialog2.strings[96], Font.PLAIN, 11));

            pathField.setColumns(10);

            // The path is read-only and set by the browse button, drops or refreshFields; the
            // listener below reacts to each change.
            pathField.setEditable(false);

            leftPanel.add(pathField, ImportDialog2.strings[17]);

            pathField.getDocument().addDocumentListener(new PathChangeListener(this));

            setButton = createBrowseButton();

            leftPanel.add(setButton, ImportDialog2.strings[102]);
        }

        JLabel sizeLabel = new JLabel(Messages2.translate(ImportDialog2.strings[21]));

        leftPanel.add(sizeLabel, ImportDialog2.strings[23]);

        // Shows the view model's directory, read-only.
        sizeField = new JTextField(viewModel.getDirectory().toString());

        sizeField.setToolTipText(Messages2.translate(ImportDialog2.strings[27]));

        sizeField.setEditable(false);

        sizeField.setFont(new Font(ImportDialog2.strings[1], Font.PLAIN, 11));

        sizeField.setColumns(10);

        leftPanel.add(sizeField, ImportDialog2.strings[93]);

        JLabel pointNameLabel = new JLabel(Messages2.translate(ImportDialog2.strings[114]));

        leftPanel.add(pointNameLabel, ImportDialog2.strings[36]);

        nameField = new JTextField("");

        leftPanel.add(nameField, ImportDialog2.strings[33]);

        nameField.setInputVerifier(inputVerifier);

        nameField.setFont(new Font(ImportDialog2.strings[1], Font.PLAIN, 11));

        nameField.setColumns(10);

        if (type == FileTypeRules.POI) {
            // Starts selected; at the end of a successful import the choice decides between
            // replacing the point and updating it.
            replaceCheck = new JCheckBox(Messages.get(ImportDialog2.strings[60], new Object[0]));

            leftPanel.add(replaceCheck, ImportDialog2.strings[2]);

            replaceCheck.setSelected(true);
            return;
        }

        JLabel typeLabel = new JLabel(ImportDialog2.strings[68]);

        leftPanel.add(typeLabel, ImportDialog2.strings[2]);

        // Items come from Resolution.labels(); selectedType maps the index back through
        // Resolution.values(), so both must keep the same order.
        typeCombo = new JComboBox<>(Resolution.labels());

        typeCombo.setToolTipText(Messages2.translate(ImportDialog2.strings[107]));

        leftPanel.add(typeCombo, ImportDialog2.strings[57]);
    }

    /**
     * The description area and notes field are read only by applyRotation when an import starts;
     * the poi button's file dialog can fill the notes field with a path.
     */
    private void buildDescriptionPanel() {

        rightPanel = new JPanel();

        rightPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(ImportDialog2.strings[65]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        contentPanel.add(rightPanel, ImportDialog2.strings[88]);

        rightPanel.setLayout(new MigLayout("", ImportDialog2.strings[83],

                ImportDialog2.strings[52]));

        descriptionLabel = new JLabel(Messages2.translate(ImportDialog2.strings[92]));

        rightPanel.add(descriptionLabel, ImportDialog2.strings[99]);

        descriptionArea = new JTextArea();

        rightPanel.add(descriptionArea, ImportDialog2.strings[94]);

        coordinateLabel = new JLabel(Messages2.translate(ImportDialog2.strings[10]));

        rightPanel.add(coordinateLabel, ImportDialog2.strings[29]);

        notesField = new JTextField();

        rightPanel.add(notesField, ImportDialog2.strings[64]);

        notesField.setColumns(10);

        poiButton = createPoiButton();

        rightPanel.add(poiButton, ImportDialog2.strings[113]);
    }

    /**
     * Keeps the default locale's number pattern but forces '.' as the decimal separator, so text
     * written with Double.toString, such as 1.5, parses the same way it is shown.
     */
    private void buildCoordinatePanel() {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();

        symbols.setDecimalSeparator('.');

        formatter.setDecimalFormatSymbols(symbols);

        // Fields 0, 1 and 2 line up with offsetValues[0..2].
        for (int i = 0; i < 3; ++i) {
            coordinateFields[i] = new JFormattedTextField(formatter);
        }

        JPanel coordinatePanel = new JPanel();

        coordinatePanel.setLayout(new MigLayout("", ImportDialog2.strings[62],

                ImportDialog2.strings[35]));

        coordinatePanel.add(new JLabel(Messages2.translate(ImportDialog2.strings[47])), ImportDialog2.strings[23]);

        coordinatePanel.add(coordinateFields[0], ImportDialog2.strings[45]);

        coordinatePanel.add(new JLabel(Messages2.translate(ImportDialog2.strings[111])), ImportDialog2.strings[36]);

        coordinatePanel.add(coordinateFields[1], ImportDialog2.strings[25]);

        coordinatePanel.add(new JLabel(Messages2.translate(ImportDialog2.strings[70])), ImportDialog2.strings[63]);

        coordinatePanel.add(coordinateFields[2], ImportDialog2.strings[79]);

        coordinatePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(ImportDialog2.strings[76]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        browseButton = new JButton(Messages2.translate(ImportDialog2.strings[87]));

        coordinatePanel.add(browseButton, ImportDialog2.strings[19]);

        // Enabled only for virtual imports, which buildRotationPanel sets.
        browseButton.addActionListener(event -> chooseFiles());

        coordinatePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(ImportDialog2.strings[100]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        contentPanel.add(coordinatePanel, ImportDialog2.strings[98]);
    }

    /**
     * Does nothing when the chooser is cancelled or returns null, or when the chosen path is
     * empty. Otherwise it reads the image's transform and sets the product of the view matrix,
     * that transform and the view inverse, in that order, on the view model. refreshFields(false)
     * and refreshState then follow, so a finished preview step has to be run again.
     */
    private void chooseFiles() {
        List<FileChooser.ExtensionFilter> filters = new ArrayList<>();

        filters.add(new FileChooser.ExtensionFilter(ImportDialog2.strings[89], new String[]{ImportDialog2.strings[112]}));

        FileChooserResult result = DirectoryChooserDialog.show(
                FileChooserMode.OPEN_MULTIPLE, null, filters);

        File imageFile;
        if (result != null && result.isApproved()) {
            imageFile = result.getFile();
        } else {
            return;
        }

        Path imagePath = imageFile.toPath();

        if (CollectionUtils.isEmpty(imagePath)) {
            return;
        }

        Matrix4 imageTransform = Clock.readTransform(imagePath);
        Matrix4 viewMatrix = ImageListener.viewMatrix(null,
                Application.camera(), true);

        Matrix4 inverse = Clock.invert(viewMatrix);
        Matrix4 totalTransform = Clock.multiply(
                new Matrix4[]{viewMatrix, imageTransform, inverse});

        viewModel.setTransform(totalTransform);

        refreshFields(false);

        refreshState();
    }

    /**
     * Builds the rotation row. The angle label and image label are enabled only for non-virtual
     * imports, while the option check box, browse button and add button are enabled only for
     * virtual ones.
     */
    private void buildRotationPanel() {
        boolean virtual = viewModel.isVirtual();

        rotationPanel = new JPanel();

        rotationPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(ImportDialog2.strings[72]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        contentPanel.add(rotationPanel, ImportDialog2.strings[7]);

        rotationPanel.setLayout(new MigLayout("", ImportDialog2.strings[61],

                ImportDialog2.strings[49]));

        String imageLabel = virtual ? "" : Messages2.translate(ImportDialog2.strings[78]);

        JLabel imageLabel1 = new JLabel(imageLabel);

        imageLabel1.setEnabled(!virtual);

        rotationPanel.add(imageLabel1, ImportDialog2.strings[44]);

        rotationLabel = new JLabel("");

        rotationLabel.setEnabled(!virtual);

        rotationPanel.add(rotationLabel, ImportDialog2.strings[108]);

        // showScale leaves the label empty for VIRTUAL and POI; validateInputs requires a
        // non-empty label only for the other types.
        showScale(VectorOps.toDegrees(rotationAngle));

        JLabel posLabel = new JLabel(Messages2.translate(ImportDialog2.strings[15]));

        rotationPanel.add(posLabel, ImportDialog2.strings[48]);

        // Its state goes to viewModel.setOption every time updateOkButton runs.
        checkBox = new JCheckBox(Messages2.translate(ImportDialog2.strings[73]), true);

        checkBox.setToolTipText(Messages2.translate(ImportDialog2.strings[3]));

        checkBox.setEnabled(virtual);

        checkBox.addActionListener(event -> refreshState());

        checkBox.setSelected(true);

        rotationPanel.add(checkBox, ImportDialog2.strings[58]);

        addButton = new JButton(Messages2.translate(ImportDialog2.strings[4]));

        // When the patch dialog reports a change, refreshState makes the next OK rerun the preview
        // step.
        addButton.addActionListener(event -> {
            PatchType type = PatchType.VIRTUAL;

            boolean virtPatch = false;

            if (PatchDialog.showPatchDialog(
                    SwingUtilities.getWindowAncestor(ImportDialog2.this), type,
                    virtPatch)) {
                ImportDialog2.this.refreshState();
            }
        });

        browseButton.setEnabled(virtual);

        addButton.setEnabled(virtual);

        rotationPanel.add(addButton, ImportDialog2.strings[37]);

        checkBox.addActionListener(event -> refreshState());

        // The model lists viewModel.getPositions(), and selectedProject indexes
        // viewModel.getScenes() with the same combo index, so both lists must share their order.
        PositionComboModel positionComboModel = new PositionComboModel(
                this, viewModel.getPositions());

        setPositionModel(positionComboModel);

        positionCombo.addActionListener(event -> {
            @SuppressWarnings("unchecked")
            JComboBox<String> source = (JComboBox<String>) event.getSource();

            // Stores the index for selectedProject, then rechecks whether OK can be enabled.
            selectedIndex = source.getSelectedIndex();

            validateInputs();
        });

        rotationPanel.add(positionCombo, ImportDialog2.strings[32]);
    }

    /**
     * Replaces the combo with a new one on this model. An empty model leaves it without selection.
     * Without a project it first selects entry 0, and selectProject then sets the index to the
     * project's position in the scene list.
     */
    protected void setPositionModel(PositionComboModel model) {
        positionCombo = new JComboBox<>();

        positionCombo.setModel(model);

        positionCombo.setInputVerifier(inputVerifier);

        if (model.getSize() == 0) {
            return;
        }

        if (currentProject == null) {
            positionCombo.setSelectedIndex(0);
        }

        selectProject(currentProject);
    }

    /**
     * OK runs the preview step while a virtual import has stepState below 2, and the import
     * otherwise. Cancel goes through runImport(false). The virtual-only delete button runs a _2K
     * step that can move stepState to 1.
     */
    private void buildButtonPanel() {
        boolean virtual = viewModel.isVirtual();

        JPanel buttonPanel = new JPanel();

        contentPanel.add(buttonPanel, ImportDialog2.strings[30]);

        okButton = new JButton();

        okButton.setIcon(IconLoader.load(ImportDialog2.strings[5], ImportDialog2.strings[109], 12));

        updateOkButton();

        okButton.addActionListener(event -> {
            if ((virtual) && (stepState < 2)) {

                // Reads typeCombo, which exists here because the virtual title path never takes
                // the POI early return.
                Resolution resolution = selectedType();

                runStep(resolution, 2);
                return;
            }

            runImport(true);
        });

        buttonPanel.add(okButton, ImportDialog2.strings[53]);

        cancelButton = new JButton(Messages.get(ImportDialog2.strings[103], new Object[0]));

        cancelButton.setIcon(IconLoader.load(ImportDialog2.strings[55], ImportDialog2.strings[16], 12));

        cancelButton.addActionListener(event -> runImport(false));

        buttonPanel.add(cancelButton, ImportDialog2.strings[31]);

        deleteButton = new JButton(Messages.get(ImportDialog2.strings[18], new Object[0]));

        deleteButton.setToolTipText(Messages.get(ImportDialog2.strings[75], new Object[0]));

        deleteButton.setIcon(IconLoader.load(ImportDialog2.strings[55], ImportDialog2.strings[11], 16));

        deleteButton.setEnabled(virtual);

        deleteButton.addActionListener(event -> runStep(Resolution._2K, 1));

        buttonPanel.add(deleteButton);
    }

    /**
     * A completed preview (2) is demoted to 1, so any later settings change forces another preview
     * before the import.
     */
    private void refreshState() {
        if (stepState >= 2) {
            stepState = 1;
        }

        updateOkButton();
    }

    /**
     * Non-virtual imports and virtual imports past the preview get the translated final label;
     * earlier virtual states get the untranslated step label. Both branches push the check box
     * state to the view model.
     */
    private void updateOkButton() {
        if ((!viewModel.isVirtual()) || (stepState == 2)) {

            okButton.setText(Messages2.translate(ImportDialog2.strings[77]));

            viewModel.setOption(checkBox.isSelected());
            return;
        }

        if (stepState < 2) {
            okButton.setText(ImportDialog2.strings[34]);
        }

        viewModel.setOption(checkBox.isSelected());
    }

    /**
     * The parameter hides the field and never changes stepState. 0 means idle: controls are
     * enabled and closing the window disposes it. Any other value disables OK, add, type, check
     * box and delete, blocks closing through the window, and switches the cancel text.
     */
    private void applyStepState(int stepState) {
        setDefaultCloseOperation(
                stepState == 0 ? JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);

        okButton.setEnabled(stepState == 0);

        if (addButton != null) {
            addButton.setEnabled(stepState == 0);
        }

        if (typeCombo != null) {
            typeCombo.setEnabled(stepState == 0);
        }

        checkBox.setEnabled(stepState == 0);

        deleteButton.setEnabled(stepState == 0);

        cancelButton.setText(Messages.get(stepState == 0 ? ImportDialog2.strings[40] : ImportDialog2.strings[8], new Object[0]));
    }

    private Resolution selectedType() {
        return Resolution.values()[typeCombo.getSelectedIndex()];
    }

    /**
     * Sets the resolution and starts the step. On the Swing thread it stops if there is no project
     * file yet, and advances stepState only when the result has an image. For example,
     * runStep(res, 2) with a loaded image sets 2, so the button text changes and the next OK
     * imports.
     */
    private void runStep(Resolution resolution, int stepState) {
        viewModel.setResolution(resolution);

        startStep(resolution).thenAcceptAsync(model -> {
            if (viewModel.getProjectFile() == null) {
                return;
            }

            if (model.hasImage()) {
                this.stepState = stepState;
            }

            updateOkButton();
        }, SwingUtilities::invokeLater);
    }

    /**
     * Locks the controls, loads the preview asynchronously, and runs onStepResult on the Swing
     * thread before runStep's continuation sees the model.
     */
    private CompletableFuture<ImageModel> startStep(Resolution resolution) {
        applyStepState(1);

        return viewModel.loadPreview().thenApplyAsync(this::onStepResult, SwingUtilities::invokeLater);
    }

    /**
     * Unlocks the controls, adopts the new model and redraws the fields and preview from it, then
     * passes the model on to runStep.
     */
    private ImageModel onStepResult(ImageModel model) {
        applyStepState(0);

        imageModel = model;

        refreshFields(false);

        return model;
    }

    /**
     * Initial-only work checks the name, fills the name field, picks the type and, for virtual
     * imports, sets the path to directory/name plus the project file extension, e.g. directory d
     * and name a give d/a with that extension. Every call recomputes the offsets from the project
     * file, redraws the fields and revalidates.
     */
    private void refreshFields(boolean initial) {
        boolean rotationFlag = viewModel.isVirtual();

        boolean poiFlag = currentType() == FileTypeRules.POI;

        String noStr = viewModel.getName();

        if (initial) {
            // A name conflict only shows a message; construction goes on with the same name.
            checkName(false, noStr);

            Path pointPath = viewModel.getDirectory()
                    .resolve(noStr + ProjectFile.TYPE.extension());

            nameField.setText(noStr);

            if (typeCombo != null) {
                if (rotationFlag) {
                    typeCombo.setSelectedItem(viewModel.getResolution().displayName());

                    // Registered only during the initial pass, so the constructor adds it exactly
                    // once.
                    typeCombo.addActionListener(event -> refreshState());
                } else {
                    typeCombo.setSelectedIndex(0);

                    typeCombo.setEnabled(false);
                }
            }

            if (pathField != null) {
                pathField.setText(rotationFlag ? pointPath.toString() : "");
            }
        }

        if (setButton != null) {
            setButton.setEnabled(!rotationFlag);
        }

        ProjectFile projectFile = viewModel.getProjectFile();

        if (projectFile != null) {
            // The origin point is pushed through the project transform to get its position, which
            // toLocal then converts into dialog coordinates.
            Point32 point32 = new Point32();

            projectFile.getTransform().transform(point32);

            Point32 offset = ImageListener.toLocal(point32, (ImageListener) null, (CoordinateFrame) null);

            // The float casts keep only float precision, so a local 0.1 is stored and shown as
            // 0.10000000149011612.
            offsetValues[0] = (float) offset.x;

            offsetValues[1] = (float) offset.y;

            offsetValues[2] = (float) offset.z;

            BufferedImage image = imageModel.hasImage()
                    ? imageModel.getImage() : null;

            if (image != null) {
                showImage(image, null, false);
            }

            attachProject(point32);
        }

        for (int i = 0; i < 3; ++i) {
            coordinateFields[i].setText(Double.toString(offsetValues[i]));

            coordinateFields[i].setInputVerifier(inputVerifier);

            // Coordinates are editable only for imports that are neither virtual nor POI.
            coordinateFields[i].setEnabled((!rotationFlag) && (!poiFlag));
        }

        validateInputs();

        pack();
    }

    /**
     * Takes the view model's scene, or the scene nearest the origin when there is none. It adopts
     * that scene and selects its path in the combo only if the dialog has no project yet, and
     * returns true only in that case.
     */
    public boolean attachProject(Point32 origin) {
        Scene2 scene = viewModel.getScene();

        if (scene == null) {
            scene = SceneFactory.findNearest(origin);
        }

        if ((currentProject == null) && (scene != null)) {
            currentProject = scene;

            positionCombo.setSelectedItem(scene.getPath(false));

            return true;
        }

        return false;
    }

    /**
     * Keeps the current width and sets the height to the layout minimum plus 35, e.g. 400 becomes
     * 435, applied later on the event queue.
     */
    final void updateLayoutSize() {
        Dimension minSize = contentPanel.getLayout().minimumLayoutSize(contentPanel);

        minSize.width = getSize().width;

        minSize.height += 35;

        SwingUtilities.invokeLater(() -> {
            setSize(minSize);
        });
    }

    /**
     * Parses the coordinates into offsetValues and stops at the first empty field, leaving the
     * later offsets unchanged. It also pushes the name to the view model.
     */
    final void validateInputs() {
        boolean flag = true;

        for (int i = 0; i < 3; ++i) {
            String text = coordinateFields[i].getText();

            if (text.isEmpty()) {
                flag = false;
                break;
            }

            Number value = NumberParser.parse(text);

            offsetValues[i] = value.doubleValue();
        }

        String title = nameField.getText();

        // POI dialogs have no path field, so a fixed table entry takes the place of the path text.
        Path imagePath = Paths.get(pathField != null ? pathField.getText() : ImportDialog2.strings[105]);

        viewModel.setName(title);

        boolean flag2 = (currentType() == FileTypeRules.VIRTUAL)
                || (currentType() == FileTypeRules.POI);

        boolean flag3;

        if (title.isEmpty()) {
            flag3 = false;
        } else flag3 = flag2 || !rotationLabel.getText().isEmpty();
        boolean flag4;

        if (imagePath.toString().isEmpty()) {
            flag4 = false;
        } else flag4 = !CollectionUtils.isEmpty((Path) positionCombo.getSelectedItem());

        // OK needs three things: all coordinates filled, a non-empty name with either a virtual or
        // POI type or a shown angle, and a non-empty path with a non-empty selected position.
        okButton.setEnabled(flag && flag3 && flag4);
    }

    /**
     * Opens the shared file dialog with its own title and type string; openFileDialog's comparison
     * of that type decides what the selection does.
     */
    private JButton createBrowseButton() {
        JButton browseButton = new JButton(ImportDialog2.strings[9]);

        browseButton.setToolTipText(Messages2.translate(ImportDialog2.strings[82]));

        browseButton.addActionListener(event -> {
            String title = ImportDialog2.strings[39];
            File dir = lastDirectory;
            String type = ImportDialog2.strings[86];

            openFileDialog(event, Messages2.translate(title), dir, type);
        });
        return browseButton;
    }

    private JButton createPoiButton() {
        JButton poiButton = new JButton(ImportDialog2.strings[59]);

        poiButton.setToolTipText(Messages2.translate(ImportDialog2.strings[6]));

        poiButton.addActionListener(event -> {
            String title = ImportDialog2.strings[20];
            File dir = lastDirectory;
            String type = ImportDialog2.strings[38];

            openFileDialog(event, Messages2.translate(title), dir, type);
        });
        return poiButton;
    }

    /**
     * Returns false only when an image load fails, and true otherwise, including after a cancel. A
     * chosen image goes to loadImageFile, while the other recognised type writes the file's
     * absolute path into notes. Only getSelectedFile is read, and lastDirectory moves to it unless
     * the image load failed.
     */
    private boolean openFileDialog(ActionEvent event, String title, File defaultPath,
                                   String type) {
        ExportFileChooser fileChooser = new ExportFileChooser(defaultPath);

        fileChooser.setDialogTitle(title);

        fileChooser.setMultiSelectionEnabled(true);

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (type.equals(ImportDialog2.strings[81])) {
            fileChooser.addChoosableFileFilter(ImportDialog2.fileFilter);
        }

        fileChooser.setAcceptAllFileFilterUsed(true);

        int returnVal = fileChooser.showDialog(this,
                Messages2.translate(ImportDialog2.strings[69]));

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File selected = fileChooser.getSelectedFile();

            if (type.equals(ImportDialog2.strings[81])) {
                if (!loadImageFile(selected.toPath())) {
                    return false;
                }
            } else if (type.equals(ImportDialog2.strings[85])) {
                String noteText = selected.getAbsolutePath();

                notesField.setText(noteText);
            }

            lastDirectory = selected;
        }

        return true;
    }

    /**
     * Registers or unregisters the window with the application settings before the visibility
     * changes.
     */
    @Override
    public void setVisible(boolean visible) {
        Application2 settings = getSettings();

        if (visible) {
            settings.addWindow(this);
        } else {
            settings.removeWindow(this);
        }
        super.setVisible(visible);
    }

    /**
     * An empty path fails at once. Images at least CaptureSettings.maxWidth() wide become UHD only
     * when the settings allow it, and otherwise show a message and fail with the type unchanged.
     * Narrower images become PANO.
     */
    private boolean loadImageFile(Path imagePath) {
        if (CollectionUtils.isEmpty(imagePath)) {
            return false;
        }

        BufferedImage image = ImageFileReader.read(imagePath).getImage();

        if (image.getWidth() >= CaptureSettings.maxWidth()) {
            if (!getSettings().allowsUhd()) {
                JOptionPane.showMessageDialog(this, ImportDialog2.strings[42],
                        ImportDialog2.strings[97],
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            viewModel.setType(FileTypeRules.UHD);
        } else {
            viewModel.setType(FileTypeRules.PANO);
        }

        boolean imported = showImage(image, imagePath, true);

        return imported;
    }

    FileTypeRules currentType() {
        return viewModel.getType();
    }

    /**
     * Stores the path and image in the model before the support check, so a rejected image still
     * replaces the model image. The first accepted image attaches the preview and widens the
     * minimum size.
     */
    private boolean showImage(@Nullable BufferedImage image, @Nullable Path imagePath,
                              boolean findCorners) {
        if (image == null) {
            return false;
        }

        if (imagePath != null) {
            imageFile = imagePath.toFile();
        }

        imageModel.setImage(image);

        if (!Importer.isSupported(image)) {
            JOptionPane.showMessageDialog(this, ImportDialog2.strings[71],
                    ImportDialog2.strings[110],
                    JOptionPane.INFORMATION_MESSAGE);

            return false;
        }

        if (!previewShown) {
            previewPanel.setSize(viewerWidth, getHeight());

            this.setMinimumSize(new Dimension(viewerWidth + panelWidth, panelHeight));

            getContentPane().add(previewPanel, ImportDialog2.strings[67]);

            previewShown = true;
        }

        BufferedImage displayImage = ImageUtil.toCompatibleImage(image);

        previewPanel.setImage(displayImage);

        if (findCorners) {
            if (marker != null) {
                previewPanel.clearOverlays();
            }

            // The marker starts at the centre using integer division, e.g. a 4001 x 2000 image
            // gives (2000, 1000).
            marker = new Marker(image);

            marker.setPoint(new Point2(
                    image.getWidth() / 2,
                    image.getHeight() / 2));

            previewPanel.addOverlay(0, marker, true);

            if (mouseHandler != null) {
                previewPanel.removeMouseListener(mouseHandler);
            }

            // The old handler is removed first, so only one handler built for the current image
            // stays attached to the preview.
            mouseHandler = new ImageMouseHandler(this, image);
        } else {
            marker = null;

            previewPanel.clearOverlays();

            mouseHandler = null;
        }

        // In the else branch mouseHandler is null, and AWT ignores a null listener.
        previewPanel.addMouseListener(mouseHandler);

        // For non-virtual imports the name becomes the file's base name, e.g. room.jpg gives room,
        // and the type index is the ViewMode ordinal for the image height minus one.
        if (!viewModel.isVirtual()) {
            String name = FilenameUtils
                    .getBaseName(imagePath.getFileName().toString());

            nameField.setText(name);

            int modeIndex = ViewMode.fromHeight(
                    imageModel.getImage().getHeight()).ordinal() - 1;

            typeCombo.setSelectedIndex(modeIndex);

            pathField.setText(imagePath.toString());
        }

        validateInputs();

        setLocationRelativeTo(getParent());

        this.revalidate();

        pack();

        return true;
    }

    /**
     * Shows the angle with exactly two fraction digits and a separator, e.g. 180 becomes 180.00 in
     * a locale that uses '.', followed by a suffix. VIRTUAL and POI leave the label untouched.
     */
    private void showScale(double newScale) {
        boolean noScale = currentType() == FileTypeRules.VIRTUAL
                || currentType() == FileTypeRules.POI;

        if (noScale) {
            return;
        }

        DecimalFormat scaleFormat = new DecimalFormat();

        scaleFormat.setMaximumFractionDigits(2);

        scaleFormat.setMinimumFractionDigits(2);

        scaleFormat.setDecimalSeparatorAlwaysShown(true);

        String scaleField = scaleFormat.format(newScale);

        if (rotationLabel != null) {
            rotationLabel.setText(scaleField + ImportDialog2.strings[104]);
        }
    }

    /**
     * Cancel while tasks are running only unlocks the controls and keeps the dialog open;
     * otherwise it detaches the mouse handler and disposes. Import starts the job with the
     * selected project, locks the controls, applies description, notes and transform, and finishes
     * at once on a null result or on the Swing thread after completion.
     */
    private CompletableFuture<Void> runImport(boolean importData) {
        boolean busy = viewModel.getRunningTasks() != 0;

        if (!importData) {
            if (busy) {
                applyStepState(0);
                return CompletableFuture.completedFuture(null);
            }

            if ((previewPanel != null) && (mouseHandler != null)) {
                previewPanel.removeMouseListener(mouseHandler);
            }

            dispose();

            return CompletableFuture.completedFuture(null);
        }

        ProgressMonitor progressMonitor = ProgressMonitors.create(ImportDialog2.strings[56]);

        Scene2 project = selectedProject();

        CompletableFuture requestStatus = viewModel.startImport(imageModel, imageFile, project, importData, progressMonitor);

        applyStepState(2);

        applyRotation();

        if (requestStatus == null) {
            finishImport(progressMonitor);
            return requestStatus;
        }

        requestStatus.thenRunAsync(() -> {
            finishImport(progressMonitor);
        }, SwingUtilities::invokeLater);

        return requestStatus;
    }

    /**
     * Description and notes are set for every type; only non-virtual imports also get a camera
     * transform rotated about Z by rotationAngle and translated to the world position of the
     * offsets.
     */
    private void applyRotation() {
        viewModel.setDescription(descriptionArea.getText()).setNotes(notesField.getText());

        if (viewModel.isVirtual()) {
            return;
        }

        Matrix4 rotMatrix = Clock.identity();

        rotMatrix.rotZ(rotationAngle);

        Matrix4 camTransform = PointFactory.fromRotation(rotMatrix);

        Point32 position = ImageListener.toWorld(getTransform(), (CoordinateFrame) null, (ImageListener) null);

        camTransform.setTranslation(new Vector3(position));

        viewModel.setTransform(camTransform);
    }

    /**
     * indexOf gives -1 for a project missing from the scene list, and that index goes to the combo
     * as well.
     */
    protected void selectProject(Scene2 project) {
        selectedIndex = viewModel.getScenes().indexOf(project);

        positionCombo.setSelectedIndex(selectedIndex);
    }

    protected Scene2 selectedProject() {
        List scenes = viewModel.getScenes();

        // Bounds-checks the index, so -1 or an index past the end gives null.
        return selectedIndex < scenes.size() && selectedIndex != -1 ? (Scene2) scenes
                .get(selectedIndex) : null;
    }

    /**
     * Always unlocks the controls and stops the monitor. A status other than SUCCESS leaves the
     * dialog open for another try, and success disposes it and then settles the point of interest.
     */
    private void finishImport(@NonNull ProgressMonitor progressMonitor) {
        boolean success = viewModel.getStatus() == JobStatus.SUCCESS;

        applyStepState(0);

        progressMonitor.setActive(false);

        if (!success) {
            return;
        }

        if ((previewPanel != null) && (mouseHandler != null)) {
            previewPanel.removeMouseListener(mouseHandler);
        }

        dispose();

        closeWith(pointOfInterest, replaceCheck != null && replaceCheck.isSelected());
    }

    /**
     * Does nothing without a point. When the application is missing or replace is unchecked it
     * calls update(false, true), and otherwise the application replaces the point. The result is
     * always true.
     */
    private static boolean closeWith(PointOfInterest poi, boolean replace) {
        if (poi == null) {
            return true;
        }

        Application2 app = Application2.get();

        if ((app == null) || (!replace)) {
            poi.update(false, true);
        } else {
            app.replace(poi);
        }
        return true;
    }

    /**
     * On a failed check the message has no parent window and false is returned.
     */
    private boolean checkName(boolean rename, String name) {
        boolean success = viewModel.checkName(rename, name);

        if (success) {
            return true;
        }

        JOptionPane.showMessageDialog(null, ImportDialog2.strings[0]);
        return false;
    }

    /**
     * Every label, key and layout constraint above indexes this table, which the static
     * initializer fills before any instance exists.
     */
    private static final String[] strings;

    // Decodes the string table and builds the file filter from it.
    static {
        // 115 slots, one for each index 0 to 114 used by the class.
        String[] decoded = new String[115];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Chunks sit back to back in data, and the character just before each chunk gives its
        // length; this initial value is the first length.
        char chunkLength = ':';
        int position = -1;
        outer:
        while (true) {
            // Each pass uses a fixed seed, and the second pass starts again with 104.
            int seed = 46;
            // Skips the length character so the substring starts at the chunk itself.
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                // checkDone alternates between an end test and one XOR step, so each character of
                // a non-empty chunk is changed exactly once before the chunk is stored.
                boolean checkDone = length > 1;
                while (true) {
                    if (checkDone) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            // Stage -1 marks the first data pass. When its data runs out the state
                            // is reset for a second pass at stage 0, and the end of that pass
                            // publishes the table and the filter and leaves the loop.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // Moves past the stored chunk; when more data remains, the
                                    // character there is the next chunk's length.
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    fileFilter = new FileNameExtensionFilter(strings[106], strings[54], strings[91],
                                            strings[46], strings[22], strings[101]);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\b';
                                    position = -1;
                                    break;
                            }
                            seed = 104;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int key;
                    // The per-character key repeats every seven characters and is combined with
                    // the pass seed.
                    switch (index % 7) {
                        case 0:
                            key = 45;
                            break;
                        case 1:
                            key = 1;
                            break;
                        case 2:
                            key = 77;
                            break;
                        case 3:
                            key = 69;
                            break;
                        case 4:
                            key = 100;
                            break;
                        case 5:
                            key = 30;
                            break;
                        default:
                            key = 58;
                            break;
                    }
                    // XOR with the same value is its own inverse, so the same key sequence both
                    // produces and restores a chunk.
                    chars[index] = (char) (chars[index] ^ (seed ^ key));
                    index++;
                    checkDone = true;
                }
            }
        }
    }
}

/*
 * Builds a Swing form that edits one Account: a name, a scene object and a Link picked from the
 * controller's lists, a duration with a unit, optional sub-entries, an Edit override and an x/y/z
 * translation. The constructor takes the editor, controller and model from the OptionFrame, reads
 * the target's origin, builds every component and then fills them from the Account, so
 * updateFields must run after buildPanels. Typing into a coordinate field updates the shared
 * transform and offset points, where offset is measured from origin; sequenceChanged moves origin
 * and rewrites the fields as origin plus offset. save and apply write the form back into an
 * Account and notify the controller, and the event callbacks rebuild the item, link and part lists
 * as the scene changes.
 */
package unnamed;

import model.Matrix4;
import model.Matrix42;
import model.Point32;
import model.Vector32;
import model.Quaternion;

import annotations.NonNull;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class TransformPanel extends JPanel implements EventObserver, SequenceListener, PanelListener {
  /**
   * Source of the editor, controller and model; when it is null the constructor returns before any
   * component is built.
   */
  protected OptionFrame context = null;
  protected MainFrame2 editor;
  protected Session3 controller = null;
  protected Application2 model = null;
  protected Item3 scene;
  protected Account item;
  private EntryPickerDialog dialog = null;
  /**
   * Maps each Edit name shown in partCombo back to its Edit so apply can turn the selected name
   * into the override; a later Edit with the same name replaces an earlier one, and the map is
   * rebuilt whenever the part list is reloaded.
   */
  private HashMap<String, Edit> entries = new HashMap<>();
  private JTextField xField;
  private JTextField yField;
  private JTextField zField;
  /**
   * Link chosen in nodeCombo, also taken from the Account's own link in updateFields; it is what
   * applyTo and LinkDialog receive.
   */
  private Link group = null;
  private JComboBox itemCombo;
  private JComboBox nodeCombo;
  /**
   * Replaced by buildPartCombo and given a new model whenever the part list is reloaded.
   */
  JComboBox partCombo = null;
  private JComboBox unitCombo;
  private JTextField nameField;
  private JTextField lengthField;
  /**
   * Translation of the target's origin matrix; the offset labels measure from this point.
   */
  private Point32 origin = new Point32();
  private JLabel zLabel;
  private JLabel yLabel;
  private JLabel xLabel;
  /**
   * Absolute translation currently typed into or loaded into the x/y/z fields.
   */
  private Point32 transform = new Point32();
  /**
   * Per axis this is transform minus origin, e.g. origin.x 2 and a typed x of 5 give offset.x 3.
   */
  private Point32 offset = new Point32();
  private JCheckBox optionsBox;
  private JPanel mainPanel;

  JPanel actionPanel;
  private JCheckBox enableBox;

  /**
   * Filled by the static initializer; labels, layout constraints, log text and the title all read
   * from it by index.
   */
  private static final String[] strings;

  /**
   * Starts the launcher on the Swing event thread, where Swing components are meant to be created.
   */
  public static void main(String[] args) {
    EventQueue.invokeLater(new TransformPanelLauncher());
  }

  public Account getItem() {
    return item;
  }

  /**
   * Prefers the scene object attached to the Account and falls back to the one named in itemCombo;
   * it returns null when there is no Account.
   */
  private SceneObject getSelectedItem() {
    if (item == null)
      return (null);

    if (item.getSceneObject() != null)
      return (item.getSceneObject());

    return findSelectedItem();
  }

  /**
   * Resolves the name selected in itemCombo through the controller, ignoring any scene object
   * attached to the Account.
   */
  private SceneObject findSelectedItem() {
    String value = (String) itemCombo.getSelectedItem();
    SceneObject answer = controller.findItem(value);

    return (answer);
  }

  public TransformPanel(OptionFrame context, @NonNull Account item) {
    this.context = context;
    if (this.context == null)
      return;

    this.editor = context.getContext();
    this.controller = context.getSettings();
    this.model = context.getPreferences();
    this.item = item;

    this.scene = this.item.getTarget();
    // Without an editor or controller the panel stays empty, since every builder below reads from
    // the controller.
    if ((this.item == null) || (this.editor == null) || (this.controller == null))
      return;

    setBounds(100, 100, 450, 300);
    setLayout(new MigLayout("", strings[75], strings[83]));
    setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[63],
        TitledBorder.CENTER, TitledBorder.TOP, null, null));

    // The picker is created under the same sub-item test that buildOptions uses, so the options
    // button never opens a null dialog.
    if (!this.item.getSubItems().isEmpty())
      dialog = new EntryPickerDialog(strings[81], controller, this.item);

    // Only the translation column (m03, m13, m23) of the target's origin matrix is used; with no
    // matrix, origin keeps its default Point32.
    Matrix42 matrix = scene.getOrigin();

    ImageListener listener = Application.getInstance().getItemRef();
    if (matrix != null)
      origin = listener.createPoint(matrix.m03, matrix.m13, matrix.m23, true);

    // The components must exist before updateFields writes into them.
    buildPanels();
    updateFields();
  }

  /**
   * Copies the Account's selection, link, duration, translation, offset and override into the
   * already built components.
   */
  private void updateFields() {
    if (item == null)
      return;

    if (item.getSceneObject() != null)
      itemCombo.setSelectedItem(item.getSceneObject().getName());

    if (item.getLink() != null)
      nodeCombo.setSelectedItem(item.getLink().getName());

    Link link = item.getLink();
    if (link != null)
      group = link;

    // The duration is shown in the unit Strings2 picks for it, divided by the size of one such
    // unit, e.g. a time of 5000 with a unit that converts to 1000 shows 5.0.
    long time = item.getDuration();
    DurationUnit units = Strings2.largestUnit(time);
    double temporal = time / DurationUnit.convert(1, units);

    lengthField.setText("" + temporal);
    unitCombo.setSelectedItem(units);

    // matrix0 supplies the absolute translation shown in the fields and matrix1 the offset shown
    // in the labels; a missing offset matrix replaces offset with a new Point32.
    Matrix42 matrix0 = item.getOrigin();
    Matrix42 matrix1 = item.getOffset();
    ImageListener listener = Application.getInstance().getItemRef();

    if (matrix0 != null)
      transform = listener.createPoint(matrix0.getM03(), matrix0.getM13(), matrix0.getM23(), true);

    Point32 point3 = new Point32();
    if (matrix1 != null)
      point3 = listener.createPoint(matrix1.getM03(), matrix1.getM13(), matrix1.getM23(), true);

    offset = point3;

    // The fields are left blank when the Account has no origin matrix, while transform keeps
    // whatever value it had before.
    xField.setText(matrix0 != null ? "" + FieldUtils.toDisplay(transform.x) : "");
    yField.setText(matrix0 != null ? "" + FieldUtils.toDisplay(transform.y) : "");
    zField.setText(matrix0 != null ? "" + FieldUtils.toDisplay(transform.z) : "");

    // The table prefix is added only for offsets of zero or more.
    String h = offset.x >= 0 ? strings[67] : "";
    xLabel.setText(strings[13] + h + FieldUtils.toDisplay(offset.x) + "");

    h = offset.y >= 0 ? strings[67] : "";
    yLabel.setText(strings[78] + h + FieldUtils.toDisplay(offset.y) + "");

    h = offset.z >= 0 ? strings[67] : "";
    zLabel.setText(strings[45] + h + FieldUtils.toDisplay(offset.z) + "");

    if (item.isOverridden())
      partCombo.setSelectedItem(item.getOverride());
  }

  /**
   * mainPanel rows come first because buildItemCombo's listener writes nameField and the
   * coordinate fields; the sections then create lengthField, the coordinate fields and partCombo,
   * which updateFields and apply need.
   */
  protected void buildPanels() {
    this.mainPanel = new JPanel();
    mainPanel.setLayout(new MigLayout("", strings[22], strings[32]));

    add(mainPanel, strings[55]);

    enableBox = new JCheckBox(strings[71]);
    this.add(enableBox, strings[23]);
    enableBox.addActionListener(new EnableHandler(this));

    actionPanel = new ActionPanel(this);
    actionPanel.setLayout(new MigLayout("", strings[22], strings[39]));

    buildRows();

    buildSections(true);
    // validate lays out the newly added children, and the repaint is requested within 50 ms.
    validate();
    repaint(50L);
  }

  /**
   * The field starts with the Account's description; updateFields leaves it alone, but picking
   * another object in itemCombo replaces it with that object's name.
   */
  private void buildNameRow() {
    JLabel nameLabel = new JLabel(strings[9]);
    this.mainPanel.add(nameLabel, strings[74]);

    nameField = new JTextField();
    nameField.setText(item != null ? item.getDescription() : "");

    mainPanel.add(nameField, strings[16]);
    nameField.setColumns(10);
  }

  private void buildRows() {
    buildNameRow();
    buildLinkRow();
    buildCommentRow();
  }

  /**
   * All section components share one enabled flag; the constructor passes true.
   */
  private void buildSections(boolean enabled) {
    buildPositionRow(enabled);
    buildOptions(enabled);
    buildTransformRow(enabled);
    buildActionsRow(enabled);
  }

  private void buildActionsRow(boolean enabled) {
    // Attaches the object to the controller's context as an Editor and, when it is also a
    // ClipSource, as a ClipSource too; when checks are present an Editor is attached only once and
    // the ClipSource step is skipped.
    Consumer<Selectable> selectAction = (targeted) -> {
      Checks[] binding = CameraPathDialog.getChecks();
      if (targeted instanceof Editor) {
        controller.getClContext().attach((Editor) targeted, context);
        if (binding != null)
          return;
      }

      if (targeted instanceof ClipSource) {
        controller.getClContext().attach((ClipSource) targeted, context);
      }
    };

    JLabel attachLabel = new JLabel(strings[72]);
    attachLabel.setEnabled(enabled);
    this.actionPanel.add(attachLabel, strings[57]);

    buildPartCombo(enabled);
    JButton selectButton = new JButton(strings[68]);
    selectButton.setEnabled(true);
    // Uses the combo's selection rather than the Account's scene object, and does nothing when
    // that object is not Selectable.
    selectButton.addActionListener(event -> {
      SceneObject selected = findSelectedItem();
      if (selected instanceof Selectable)
        selectAction.accept((Selectable) selected);
    });

    selectButton.setEnabled(enabled);
    actionPanel.add(selectButton, strings[60]);
  }

  /**
   * Creates the duration input, a number in lengthField and a DurationUnit in unitCombo, which
   * apply reads back as a pair.
   */
  private void buildPositionRow(boolean enabled) {
    JLabel durationLabel = new JLabel(strings[40]);
    durationLabel.setEnabled(enabled);
    actionPanel.add(durationLabel, strings[27]);

    lengthField = new JTextField();
    lengthField.setEnabled(enabled);
    actionPanel.add(lengthField, strings[50]);
    lengthField.setColumns(10);
    // updateFields fills this afterwards; apply parses it with Double.parseDouble, so it must hold
    // a number by the time apply runs.
    lengthField.setText("");

    unitCombo = new JComboBox(DurationUnit.values());
    unitCombo.setEnabled(enabled);
    actionPanel.add(unitCombo, strings[15]);
  }

  /**
   * Adds the Link chooser and a button that opens LinkDialog on the current group.
   */
  private void buildCommentRow() {
    JLabel captionLabel = new JLabel(strings[76]);
    mainPanel.add(captionLabel, strings[48]);
    buildNodeCombo();

    JButton nodeButton = new JButton(strings[53]);
    // The dialog gets group as it stands at click time, the Link last picked in the combo or
    // loaded from the Account.
    nodeButton.addActionListener(event -> {
      new LinkDialog(controller, group).setVisible(true);
    });

    mainPanel.add(nodeButton, strings[37]);
  }

  /**
   * Skipped when the Account has no sub-items, which leaves optionsBox null; apply tests for that
   * before reading it.
   */
  private void buildOptions(boolean enabled) {
    if (item.getSubItems().size() == 0)
      return;

    this.optionsBox = new JCheckBox(strings[33]);
    JButton optionsButton = new JButton(strings[25]);
    optionsButton.setEnabled(false);

    // Always true once the early return is passed, so the box starts checked and the button
    // enabled.
    if (!item.getSubItems().isEmpty()) {
      optionsButton.setEnabled(true);
      optionsBox.setSelected(true);
    }
    // The button follows the box: unchecking it disables the button.
    optionsBox.addActionListener(
        (stateChangeEvent) -> optionsButton.setEnabled(((JCheckBox) stateChangeEvent.getSource()).isSelected()));

    this.optionsBox.setEnabled(enabled);

    actionPanel.add(optionsBox, strings[19]);

    // dialog is non-null here because the constructor built it under the same sub-item test.
    optionsButton.addActionListener((stateChangeEvent) -> {
      this.dialog.setVisible(true);
      this.dialog.pack();
    });
    actionPanel.add(optionsButton, strings[11]);
  }

  /**
   * Adds the coordinate fields and a button that moves the selected object to the typed
   * translation.
   */
  @Deprecated
  private void buildTransformRow(boolean enabled) {
    JLabel transLabel = new JLabel(strings[5]);
    transLabel.setEnabled(enabled);
    actionPanel.add(transLabel, strings[28]);

    buildCoordinateFields(enabled);
    JButton resetButton = new JButton(strings[29]);
    resetButton.addActionListener(event -> {
      Application.getInstance().getItemRef();
      // The new transform takes its translation from the typed point and its rotation from the
      // matrix derived from the object's current attributes, so the derived rotation is kept and
      // only the position changes.
      Matrix42 tform = Clock.newTransform();

      tform.setTranslation(new Vector32(PointFactory.toVector(transform)));

      SceneObject selected = getSelectedItem();
      if (selected != null) {
        Attributes2 status = selected.getAttributes();

        Matrix42 reserved = Account.deriveTransform(status, selected);

        Quaternion rotStub = new Quaternion();
        reserved.getRotationScale(rotStub);
        tform.setRotation(rotStub);

        // An error-level log entry is written before every apply from this button.
        Log.logger.error(strings[70]);

        selected.applyTransform(new Matrix4(tform), status, true, true);
        MainFrame2.notifyChanged(selected);
      }
    });
    resetButton.setEnabled(enabled);
    actionPanel.add(resetButton, strings[56]);
  }

  /**
   * Adds the scene-object chooser and a button that resets the selected object's transform to
   * identity.
   */
  private void buildLinkRow() {
    JLabel item0Label = new JLabel(strings[79]);
    mainPanel.add(item0Label, strings[3]);
    buildItemCombo();

    JButton xformButton = new JButton(strings[52]);
    xformButton.addActionListener(event -> {
      SceneObject selected = getSelectedItem();
      if (selected != null) {
        // Here the attributes are looked up through the controller by key, whereas the move button
        // reads them from the object itself.
        final Attributes2 attributes = controller.findAttributes(selected.getAttributeKey());
        Matrix4 _transform = new Matrix4();
        _transform.setIdentity();

        selected.applyTransform(_transform, attributes, true, true, true);
        MainFrame2.notifyChanged(selected);
      }
    });
    mainPanel.add(xformButton, strings[4]);
  }

  /**
   * Writes the form back into the Account this panel was built for.
   */
  public void save() {
    apply(item);
  }

  /**
   * Reverses the conversion done in updateFields: the typed number in the chosen unit is converted
   * and truncated to a long. Double.parseDouble throws NumberFormatException on a blank or
   * non-numeric field before anything is written.
   */
  public void apply(Account timeBase) {
    double temporal = Double.parseDouble(lengthField.getText());
    DurationUnit units = (DurationUnit) unitCombo.getSelectedItem();
    long duration = (long) DurationUnit.convert(temporal, units);

    Application.getInstance().getItemRef();
    // resolved is null when the selected name is not in entries, for example when the combo is
    // empty, and that null goes to setOverride.
    String value = (String) partCombo.getSelectedItem();
    Edit resolved = entries.get(value);

    if (timeBase != null) {
      SceneObject selected = getSelectedItem();
      ArrayList<Edit> entries = null;
      // Sub-entries are passed only when the options box exists and is checked; otherwise applyTo
      // receives null.
      if ((optionsBox != null) && optionsBox.isSelected())
        entries = dialog.getEntries();

      // attr is null when no object is selected.
      Attributes2 attr = selected != null ? controller.findAttributes(selected.getAttributeKey()) : null;
      Matrix4 source = Clock.identity();
      timeBase.applyTo(duration, nameField.getText(), group, selected, attr, source, entries);
      timeBase.setOverride(resolved);
    }

    // The controller is told about the Account's target after the write.
    if (timeBase != null)
      controller.notifyItemChanged(timeBase.getTarget());
  }

  /**
   * Lists the names of the selected object's Edits and records each one in entries.
   */
  private void buildPartCombo(boolean enabled) {
    Checks[] binding = CameraPathDialog.getChecks();

    List<Edit> entries = getSelectedItem() != null ? getSelectedItem().getEdits() : null;

    String[] models = null;
    if (entries != null) {
      models = new String[entries.size()];

      // without checks the first entry is read before the size is tested
      for (int index2 = 0; index2 < entries.size() || (binding == null && index2 == 0); index2++) {
        Edit entry = entries.get(index2);
        models[index2] = entry.getName();
        this.entries.put(entry.getName(), entry);
      }
    }

    // With checks present and at least one Edit, the combo shows those names; every other case
    // gets an empty combo, though entries has still been filled.
    if ((models != null) && (models.length > 0)) {
      partCombo = new JComboBox(models);

      if (binding != null) {
        partCombo.setEnabled(enabled);
        actionPanel.add(partCombo, strings[46]);
        return;
      }
    }

    partCombo = new JComboBox<>();
    partCombo.setEnabled(enabled);
    actionPanel.add(partCombo, strings[46]);
  }

  /**
   * Creates a text field and an offset label for each axis, wiring each field to keep transform
   * and offset in step.
   */
  private void buildCoordinateFields(boolean enabled) {
    xField = new JTextField();
    xField.setEnabled(enabled);
    actionPanel.add(xField, strings[66]);

    xField.setColumns(10);
    xField.setText(getSelectedItem() != null ? "" + FieldUtils.toDisplay(transform.x) : "");
    // On each change reported through ComponentUtil the field is parsed into transform and offset
    // is recomputed, e.g. origin.x 1.5 and a typed 4 give offset.x 2.5; Float.parseFloat throws on
    // a blank or partial entry such as "-", leaving transform.x unchanged.
    ChangeListener changeEvent = (event) -> {
      transform.x = Float.parseFloat(xField.getText());
      offset.x = transform.x - origin.x;

      String h = offset.x >= 0 ? strings[67] : "";
      xLabel.setText(strings[34] + h + FieldUtils.toDisplay(offset.x) + "");
    };
    ComponentUtil.addChangeListener(xField, changeEvent);

    String h = offset.x >= 0 ? strings[67] : "";
    // The listener above writes xLabel, which is only assigned here; the field's text was set
    // before the listener was added, so no change fires while xLabel is still null.
    xLabel = new JLabel(strings[20] + h + FieldUtils.toDisplay(offset.x) + "");
    xLabel.setEnabled(enabled);
    actionPanel.add(xLabel, strings[61]);

    yField = new JTextField();
    yField.setEnabled(enabled);
    actionPanel.add(yField, strings[77]);
    yField.setColumns(10);

    yField.setText(getSelectedItem() != null ? "" + FieldUtils.toDisplay(transform.y) : "");
    ChangeListener changeEvent2 = (event) -> {
      transform.y = Float.parseFloat(yField.getText());
      offset.y = transform.y - origin.y;

      String h2 = offset.y >= 0 ? strings[67] : "";
      yLabel.setText(strings[18] + h2 + FieldUtils.toDisplay(offset.y) + "");
    };
    ComponentUtil.addChangeListener(yField, changeEvent2);

    h = offset.y >= 0 ? strings[67] : "";
    yLabel = new JLabel(strings[41] + h + FieldUtils.toDisplay(offset.y) + "");
    yLabel.setEnabled(enabled);
    actionPanel.add(yLabel, strings[12]);

    zField = new JTextField();
    zField.setEnabled(enabled);
    actionPanel.add(zField, strings[42]);
    zField.setColumns(10);

    zField.setText(getSelectedItem() != null ? "" + FieldUtils.toDisplay(transform.z) : "");
    ChangeListener changeEvent3 = (event) -> {
      transform.z = Float.parseFloat(zField.getText());
      offset.z = transform.z - origin.z;

      String h3 = offset.z >= 0 ? strings[58] : "";
      zLabel.setText(strings[82] + h3 + FieldUtils.toDisplay(offset.z) + "");
    };
    ComponentUtil.addChangeListener(zField, changeEvent3);

    h = offset.z >= 0 ? strings[67] : "";
    zLabel = new JLabel(strings[8] + h + FieldUtils.toDisplay(offset.z) + "");
    zLabel.setEnabled(enabled);
    actionPanel.add(zLabel, strings[0]);
  }

  /**
   * Lists the controller's Link names; the combo is filled only when checks are present and
   * otherwise starts empty.
   */
  private void buildNodeCombo() {
    List<Link> entries = controller.getLinks();
    Checks[] binding = CameraPathDialog.getChecks();

    String[] models = null;
    if (entries != null) {
      models = new String[entries.size()];

      for (int index2 = 0; index2 < entries.size() || (binding == null && index2 == 0); index2++) {
        models[index2] = entries.get(index2).getName();
      }
    }

    if ((models != null) && (models.length > 0) && (binding != null)) {
      nodeCombo = new JComboBox(models);
    } else
      nodeCombo = new JComboBox<>();

    // group is set from the initial selection, which for an empty combo is a lookup of a null
    // name.
    String value = (String) nodeCombo.getSelectedItem();
    group = controller.findLink(value);

    // Keeps group in step with every later pick.
    nodeCombo.addActionListener((event) -> {
      String selected = (String) nodeCombo.getSelectedItem();
      group = controller.findLink(selected);
    });
    this.mainPanel.add(nodeCombo, strings[17]);
  }

  /**
   * Lists the controller's scene object names; as with the link list, the names are shown only
   * when checks are present.
   */
  private void buildItemCombo() {
    Checks[] binding = CameraPathDialog.getChecks();
    List<SceneObject> entries = controller.getItems();

    String[] models = null;
    if (entries != null) {
      models = new String[entries.size()];

      for (int index2 = 0; index2 < entries.size() || (binding == null && index2 == 0); index2++) {
        SceneObject entry = entries.get(index2);
        models[index2] = entry.getName();
      }
    }

    if ((models != null) && (models.length > 0) && (binding != null)) {
      itemCombo = new JComboBox(models);
    } else
      itemCombo = new JComboBox<>();

    mainPanel.add(itemCombo, strings[26]);

    // Reloads the form for the newly picked object: name, translation and part list. transform
    // keeps its old value when the object has no transform matrix, but the fields are blanked only
    // when no object is found.
    itemCombo.addActionListener((event) -> {
      Checks[] binding2 = CameraPathDialog.getChecks();
      SceneObject object = findSelectedItem();

      nameField.setText(object != null ? object.getName() : "");
      Matrix42 matrix0 = object != null ? object.getTransform() : null;
      ImageListener listener = Application.getInstance().getItemRef();
      if (matrix0 != null)
        transform = listener.createPoint(matrix0.getM03(), matrix0.getM13(), matrix0.getM23(), true);

      xField.setText(object != null ? "" + FieldUtils.toDisplay(transform.x) : "");
      yField.setText(object != null ? "" + FieldUtils.toDisplay(transform.y) : "");
      zField.setText(object != null ? "" + FieldUtils.toDisplay(transform.z) : "");

      List<Edit> parts = object != null ? object.getEdits() : null;

      String[] models2 = new String[0];
      // Cleared before refilling so that names from the previous object no longer resolve in
      // apply.
      this.entries.clear();
      if (parts != null) {
        models2 = new String[parts.size()];

        for (int index3 = 0; index3 < parts.size() || (binding2 == null && index3 == 0); index3++) {
          Edit part = parts.get(index3);
          models2[index3] = part.getName();
          this.entries.put(part.getName(), part);
        }
      }

      // Unlike buildPartCombo, the names are shown here whatever the checks.
      partCombo.setModel(new DefaultComboBoxModel(models2));
    });
  }

  /**
   * Joins a fixed sequence of table entries; the header piece, wrapped in two further entries, is
   * added only when its slot is not null, and no instance state is read.
   */
  public String getTitle() {
    String header = strings[47];
    String answer = strings[1] + strings[51];

    if (header != null)
      answer += (strings[62] + header + strings[73]);

    answer += strings[2];
    answer += strings[31];
    answer += strings[30];
    answer += strings[10];
    answer += strings[65];
    answer += strings[80];
    answer += strings[44];
    answer += strings[6];
    answer += strings[7];
    answer += strings[38];
    answer += strings[35];
    answer += strings[6];
    answer += strings[69];
    answer += strings[21];
    answer += strings[14];
    answer += strings[6];
    answer += strings[36];
    answer += strings[64];
    answer += strings[6];
    answer += strings[59];
    answer += strings[49];

    return (answer);
  }

  /**
   * Sets every object the controller lists to the identity transform, each with attributes looked
   * up by its key; unlike the per-object reset button, no change notification is sent.
   */
  public void resetTransform() {
    Checks[] binding = CameraPathDialog.getChecks();
    List<SceneObject> entries = controller.getItems();

    for (int index = 0; index < entries.size() || (binding == null && index == 0); index++) {
      SceneObject selected = entries.get(index);

      final Attributes2 attributes = controller.findAttributes(selected.getAttributeKey());
      Matrix4 _transform = new Matrix4();
      _transform.setIdentity();

      selected.applyTransform(_transform, attributes, true, true, true);
    }
  }

  /**
   * Rebuilds the item list from the controller and then selects the previously chosen name again.
   */
  private void refreshItemModel() {
    Checks[] binding = CameraPathDialog.getChecks();
    List<SceneObject> entries = controller.getItems();

    String[] models = null;

    if (entries != null) {
      models = new String[entries.size()];

      for (int index = 0; index < entries.size() || (binding == null && index == 0); index++) {
        SceneObject entry = entries.get(index);
        models[index] = entry.getName();
      }
    }

    // If the old name is no longer listed, the non-editable combo keeps the new model's default
    // selection; setSelectedItem also fires itemCombo's action listener, which reloads the name,
    // coordinates and part list.
    String oldValue = (String) itemCombo.getSelectedItem();

    itemCombo.setModel(new DefaultComboBoxModel<>(models));
    itemCombo.setSelectedItem(oldValue);
  }

  /**
   * Rebuilds the link list the same way; reselecting fires nodeCombo's listener, which resolves
   * group again.
   */
  private void refreshNodeModel() {
    Checks[] binding = CameraPathDialog.getChecks();
    List<Link> entries = controller.getLinks();

    String[] models = null;
    if (entries != null) {
      models = new String[entries.size()];

      for (int index = 0; index < entries.size() || (binding == null && index == 0); index++) {
        models[index] = entries.get(index).getName();
      }
    }

    String oldValue = (String) nodeCombo.getSelectedItem();

    nodeCombo.setModel(new DefaultComboBoxModel<>(models));
    nodeCombo.setSelectedItem(oldValue);
  }

  /**
   * When the event's editor is the selected object, the fields are refilled from that object's
   * world translation; origin and the offset labels are not changed here.
   */
  @Override
  public void onEventE(ChangeEvent2 changeEvent) {
    Session3 settings = (Session3) changeEvent.get(strings[24]);

    Editor testEditor = (Editor) changeEvent.get(strings[54]);
    if (getSelectedItem() == testEditor) {
      Matrix42 worldMatrix = getSelectedItem().getWorldTransform();
      transform = Application.getInstance().getItemRef().createPoint(worldMatrix.getM03(), worldMatrix.getM13(),
          worldMatrix.getM23(), true);

      xField.setText("" + FieldUtils.toDisplay(transform.x));
      yField.setText("" + FieldUtils.toDisplay(transform.y));
      zField.setText("" + FieldUtils.toDisplay(transform.z));
    }
  }

  @Override
  public void onTimeUpdated(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onTimeReset(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventC(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventD(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventF(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventG(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventH(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventI(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventJ(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventK(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventL(ChangeEvent2 changeEvent) {
  }

  /**
   * A change in the link list rebuilds nodeCombo.
   */
  @Override
  public void onEventM(ChangeEvent2 changeEvent) {
    this.refreshNodeModel();
  }

  @Override
  public void onEventN(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventO(ChangeEvent2 changeEvent) {
    this.refreshNodeModel();
  }

  /**
   * A change in the item list rebuilds itemCombo.
   */
  @Override
  public void onEventP(ChangeEvent2 changeEvent) {
    this.refreshItemModel();
  }

  @Override
  public void onEventQ(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventR(ChangeEvent2 changeEvent) {
    this.refreshItemModel();
  }

  @Override
  public void onEventS(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventT(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventU(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventV(ChangeEvent2 changeEvent) {
  }

  @Override
  public void onEventW(ChangeEvent2 changeEvent) {
  }

  @Override
  public void a(SequenceEvent event) {
  }

  @Override
  public void b(SequenceEvent event) {
  }

  /**
   * The event supplies a new origin, and the fields are rewritten as origin plus the stored offset
   * so the relative position is kept, e.g. a new origin.x of 10 with offset.x -2 shows 8.
   */
  @Override
  public void sequenceChanged(SequenceEvent event) {
    origin = (Point32) event.get(strings[43]);

    xField.setText("" + FieldUtils.toDisplay(origin.x + offset.x));
    yField.setText("" + FieldUtils.toDisplay(origin.y + offset.y));
    zField.setText("" + FieldUtils.toDisplay(origin.z + offset.z));
  }

  @Override
  public void d(SequenceEvent event) {
  }

  @Override
  public void e(SequenceEvent event) {
  }

  @Override
  public void f(SequenceEvent event) {
  }

  /**
   * Only SPECIFIC_DATA_MODIFIED is handled; every other kind is ignored.
   */
  @Override
  public void onModification(ModificationEvent event) {
    Checks[] binding = CameraPathDialog.getChecks();
    switch (event.getKind()) {
    case SPECIFIC_DATA_MODIFIED:
      Editor context = event.getEditor();
      // The part list is rebuilt from the editor's Edits only when that editor is the selected
      // object; otherwise the combo and entries are emptied.
      List<Edit> entries = (context == null) || (getSelectedItem() != context) ? null : context.getEdits();
      String[] names = new String[0];
      this.entries.clear();

      if (entries != null) {
        names = new String[entries.size()];

        for (int index2 = 0; index2 < entries.size() || (binding == null && index2 == 0); index2++) {
          Edit contents = entries.get(index2);
          names[index2] = contents.getName();
          this.entries.put(contents.getName(), contents);
        }
      }

      partCombo.setModel(new DefaultComboBoxModel<>(names));
      break;
    default:
      break;
    }
  }

  static {
    // Fills the table that strings points to: segments are cut from text, each character is
    // XOR-combined with a base value and a key chosen by its position, and the result is interned
    // into the next slot.
    String[] enigma = new String[84];
    int carded = 0;
    String text = "";
    int textCnt = "".length();
    char token = 14;
    int temp3 = -1;
    l1: while (true) {
      int base = 34;
      temp3 += 1;
      String part = text.substring(temp3, temp3 + token);
      int choice = -1;
      while (true) {
        int ds = choice;
        int seed = choice;
        char[] cs = part.toCharArray();
        int varCount0 = cs.length;
        int varCount1 = 0;
        int varCount2 = varCount0;
        char[] varArray0 = cs;
        int varCount3 = base;
        boolean maskSet = varCount0 > 1 ? true : false;
        while (true) {
          if (maskSet) {
            int dual = varCount2;
            char[] arrayBase = varArray0;
            int quad = varCount3;
            varCount2 = dual;
            if (dual <= varCount1) {
              String val1 = new String(varArray0).intern();
              int quin = varCount2;
              switch (ds) {
              case 0:
                enigma[carded++] = val1;
                // Each segment's length is the character just past the previous segment, read
                // before the next substring is taken.
                if ((temp3 += token) < textCnt) {
                  token = text.charAt(temp3);
                  break;
                }
                // strings is assigned only here, when the pass that uses base 45 runs out of text.
                strings = enigma;
                break l1;
              default:
                enigma[carded++] = val1;
                if ((temp3 += token) < textCnt) {
                  token = text.charAt(temp3);
                  continue l1;
                }
                // The first pass, which uses base 34, ends here; the state is reset and the next
                // pass starts with base 45.
                text = "";
                textCnt = "".length();
                token = 27;
                temp3 = -1;
                break;
              }
              base = 45;
              temp3 += 1;
              part = text.substring(temp3, temp3 + token);
              choice = 0;
              break;
            }
            maskSet = false;
            continue;
          }
          int dual = base;
          char[] arrayBase = varArray0;
          int quad = varCount1;
          while (true) {
            char[] ca = arrayBase;
            int expr = quad;
            int cb = dual;
            char c1 = arrayBase[quad];
            int var = 172;
            switch (varCount1 % 7) {
            case 0:
              var = 27;
              break;
            case 1:
              var = 61;
              break;
            case 2:
              var = 53;
              break;
            case 3:
              var = 72;
              break;
            case 4:
              var = 59;
              break;
            case 5:
              var = 55;
              break;
            case 6:
              var = 27;
            }
            // The key for each character is the base XOR a constant picked by the character's
            // index mod 7.
            ca[expr] = (char) (c1 ^ (cb ^ var));
            varCount1 += 1;
            if (base != 0) {
              maskSet = true;
              break;
            }
            dual = base;
            arrayBase = varArray0;
            quad = base;
          }
        }
      }
    }
  }
}

/*
 * Shows a modal Swing form for editing a patch model's name, description, date, category and patch
 * mode, and moves that model through design, compile and publish steps. transferData copies the
 * fields into the model (backward) or loads them from it. Edits go through markDirty, which
 * enables save and disables publish until saveModel writes them back and reactivates the model
 * with PatchManager. performAction picks the next step from the model's state: startPublish runs
 * an asynchronous build whose callbacks return on the Swing thread, and publishDirectory copies
 * the build output into a chosen folder.
 */
package unnamed;

import patch.Category;
import patch.PatchManager;
import patch.PatchModel;
import patch.PatchType;
import patch.PublishState;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

public class PublishDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 1L;

    private transient PatchModel model;
    private JTextField nameField;
    private JTextArea descriptionArea;
    private JXDatePicker datePicker;
    private JComboBox<String> categoryCombo;

    /**
     * Appended by resolveOutputPath when the chosen output folder equals the book's base
     * directory.
     */
    private static final String suffix;
    /**
     * Fixed table of 69 entries holding labels, message keys and MigLayout constraints, filled
     * once by the static initializer.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[69];
        // The second decode call starts at the index returned by the first, so both blocks fill
        // one contiguous run of the table.
        int count = decode("", 21, 24, decoded, 0);
        decode("", 30, 58, decoded, count);
        strings = decoded;
        suffix = strings[14];
    }

    // Each block is a run of length-prefixed chunks; the first chunk's length is passed in.
    private static int decode(String data, int firstLength, int key, String[] out, int index) {
        // Each character is XORed with key ^ mask, where the mask depends on the character's
        // position modulo 7, and positions 0 and 6 share a mask. The return value is one past the
        // last slot written, which lets callers chain blocks.
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
            }
            // Interning lets identical decoded entries share one String instance.
            out[index++] = new String(chars).intern();
            pos += length;
            // The block ends exactly when pos reaches the data length, so the index of the next
            // free slot is returned.
            if (pos >= data.length())
                return index;
            // After the first chunk, each chunk's length is stored as a single character just
            // before it, and pos then skips that character.
            length = data.charAt(pos);
            pos++;
        }
    }

    private JButton closeButton;
    private JButton saveButton;
    private JButton publishButton;

    /**
     * Returned by showModal. saveModel sets it from dirty or needsRebuild, and a successful build
     * clears it.
     */
    private boolean modified = false;
    /**
     * Mirrors the state last passed to setState, which also pushes it into the model.
     */
    private PublishState state;
    private JComboBox<String> modeCombo;
    /**
     * Last mode read from the combo or the model. setPatchMode invalidates the manager's build
     * when it changes.
     */
    private PatchType patchMode;
    /**
     * 0 when idle, 1 while startPublish's build runs, and 2 after a build, compile or publish
     * step. Most button logic and early returns test whether it is 1.
     */
    private int phase = 0;
    private JLabel statusLabel;
    /**
     * Unsaved edits exist. Save is enabled and publish disabled while this is true.
     */
    private boolean dirty = false;

    /**
     * Set by edits and by validateAndPrepare, and cleared by saveModel and a successful build.
     * While it is true and no build runs, close stays disabled.
     */
    private boolean needsRebuild = false;

    /**
     * Called by every field listener. Check is enabled only when the current mode is not DISABLED,
     * so patchMode must be up to date first.
     */
    private void markDirty() {
        needsRebuild = true;
        dirty = true;
        saveButton.setEnabled(true);
        publishButton.setEnabled(false);
        checkButton.setEnabled(patchMode != PatchType.DISABLED);
    }

    private JButton checkButton;

    /**
     * Holds the manager's suspended flag from before a build so finishSession can restore it.
     */
    private boolean snapshot;

    public PatchModel getModel() {
        return model;
    }

    /**
     * Builds the rows in MigLayout order, then packs, centres on the owner, loads the model with
     * transferData(false), and only then adds listeners. This keeps the combo selections made
     * during loading from running markDirty.
     */
    public PublishDialog(Window wnd, PatchModel model) {
        super(wnd, Messages.format(strings[68]), ModalityType.APPLICATION_MODAL);
        this.model = model;

        getContentPane().setLayout(new MigLayout("", strings[49], strings[0]));

        JLabel lblName = new JLabel(Messages.format(strings[27]));
        getContentPane().add(lblName, strings[6]);
        nameField = new JTextField();
        getContentPane().add(nameField, strings[26]);

        JLabel lblDescription = new JLabel(Messages.format(strings[16]));
        getContentPane().add(lblDescription, strings[12]);

        descriptionArea = new JTextArea();
        descriptionArea.setFont(lblDescription.getFont());
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane(descriptionArea);
        getContentPane().add(scrollPane, strings[19]);

        JLabel lblCreationDate = new JLabel(Messages.format(strings[8]));
        getContentPane().add(lblCreationDate, strings[60]);

        datePicker = new JXDatePicker();

        // The value read here is written back incremented at the end of the constructor when
        // Checks.isEnabled() is true.
        int counter = ViewSettingsDialog.getTabState();

        getContentPane().add(datePicker, strings[59]);

        JLabel lblCategory = new JLabel(Messages.format(strings[13]));
        getContentPane().add(lblCategory, strings[51]);

        // NONE is skipped, so combo index i stands for Category ordinal i + 1. getSelectedCategory
        // and setCategory rely on NONE having ordinal 0.
        Vector<String> categories = new Vector<String>(Category.values().length);
        for (Category category : Category.values()) {
            if (category == Category.NONE)
                continue;
            categories.add(category.getDisplayName());
        }

        categoryCombo = new JComboBox<String>(categories);
        getContentPane().add(categoryCombo, strings[45]);

        JLabel lblPatchMode = new JLabel(Messages.format(strings[56]));
        getContentPane().add(lblPatchMode, strings[10]);

        // Three entries whose indices 0, 1 and 2 are mapped to patch types by
        // getSelectedPatchMode.
        Vector<String> modes = new Vector<String>();
        modes.add(Messages.format(strings[2]));
        modes.add(Messages.format(strings[36]));
        modes.add(Messages.format(strings[67]));
        modeCombo = new JComboBox<String>(modes);
        getContentPane().add(modeCombo, strings[40]);

        JLabel lblStatus = new JLabel(Messages.format(strings[9]));
        getContentPane().add(lblStatus, strings[58]);

        statusLabel = new JLabel(strings[4]);
        getContentPane().add(statusLabel, strings[35]);

        checkButton = new JButton(Messages.format(strings[22]));
        getContentPane().add(checkButton, strings[52]);
        checkButton.addActionListener(e -> validateAndPrepare());

        saveButton = new JButton();
        saveButton.setIcon(IconLoader.getIcon(strings[50], strings[37], 12));
        getContentPane().add(saveButton, strings[28]);

        publishButton = new JButton(Messages.format(strings[20]));

        getContentPane().add(publishButton, strings[55]);

        closeButton = new JButton();
        closeButton.setIcon(IconLoader.getIcon(strings[38], strings[25], 12));
        getContentPane().add(closeButton, strings[1]);

        // pack runs before setLocationRelativeTo so the dialog's size is known when it is centred.
        pack();

        setLocationRelativeTo(wnd);
        transferData(false);
        addListeners();

        if (Checks.isEnabled()) {
            counter++;
            ViewSettingsDialog.setTabState(counter);
        }
    }

    /**
     * Shows the patch dialog for the selected mode. On confirmation it activates the model, marks
     * a rebuild as needed, blocks window closing and switches to DESIGN. startPublish aborts when
     * this returns false.
     */
    private boolean validateAndPrepare() {
        boolean ok = PatchDialog.showPatchDialog(SwingUtilities.getWindowAncestor(this),
                getSelectedPatchMode(), false);
        if (ok) {
            activateCurrentModel();
            needsRebuild = true;
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            switchToDesign();
            updateButtons();
            updateEnabledStates();
        }

        return ok;
    }

    /**
     * Wraps the single model in a list for PatchManager.activateModels.
     */
    public static void activateModel(PatchModel model2) {
        PatchManager.getInstance().activateModels(Arrays.asList(model2), false);
    }

    private void activateCurrentModel() {
        activateModel(model);
    }

    /**
     * Also resets phase to 0 through setState and opens a model update.
     */
    private void switchToDesign() {
        dirty = true;
        model.beginUpdate();
        setState(PublishState.DESIGN, 0);
    }

    private void addListeners() {
        ComponentUtil.addChangeListener(nameField, e -> markDirty());
        ComponentUtil.addChangeListener(descriptionArea, e -> markDirty());

        datePicker.addActionListener(e -> markDirty());

        categoryCombo.addActionListener(e -> markDirty());

        modeCombo.addActionListener(e -> {
            // Called for its side effect of refreshing patchMode, which markDirty reads to enable
            // the check button.
            getSelectedPatchMode();
            markDirty();
        });

        saveButton.addActionListener(e -> saveModel());

        publishButton.addActionListener(e -> performAction());

        closeButton.addActionListener(e -> hideDialog());
    }

    private void saveModel() {
        // Computed before needsRebuild is cleared, so a pending rebuild still counts as a
        // modification.
        modified = dirty || needsRebuild;
        model.beginUpdate();
        needsRebuild = false;
        // transferData(true) may switch the state to DESIGN when the model reports changes. The
        // beginUpdate and endUpdate calls bracket all these writes.
        transferData(true);
        activateCurrentModel();
        model.endUpdate();
    }

    /**
     * DESIGN starts a build; COMPILED publishes; PUBLISHED runs compileAndSave; other states only
     * refresh the buttons. With a tab state of 0, DESIGN stops after startPublish, and publishing
     * is offered later by onBuildSucceeded's prompt.
     */
    private void performAction() {
        int counter = ViewSettingsDialog.getTabState();
        switch (model.getState()) {
            case DESIGN:
                startPublish();
                if (counter == 0) {
                    updateEnabledStates();
                    return;
                }
                break;

            case COMPILED:
                break;

            case PUBLISHED:
                compileAndSave();
                updateEnabledStates();
                return;

            default:
                updateEnabledStates();
                return;
        }

        // Reached from COMPILED, or from DESIGN when the tab state is nonzero. In that case a
        // started build has set phase to 1, so publishDirectory returns false at once.
        publishDirectory();
        if (counter == 0) {
            updateEnabledStates();
            return;
        }

        compileAndSave();
        updateEnabledStates();
    }

    /**
     * Outside a build this hides the dialog, and with a control flag of 0 it also cancels the
     * manager. During a build (phase 1) it only cancels and resets phase to 0, leaving the dialog
     * open.
     */
    private void hideDialog() {
        int level = ViewSettingsDialog.getControlFlag();
        if (phase != 1)
        {
            setVisible(false);
            if (level != 0)
                return;
        }

        PatchManager.getInstance().cancel();
        phase = 0;
    }

    /**
     * Picks the publish button's text and icon from phase and state. For example, in COMPILED with
     * a tab state of 0 it shows the strings[47] label. With a nonzero tab state, each case falls
     * through to the default, which leaves the text empty.
     */
    private void updateButtons() {
        int counter = ViewSettingsDialog.getTabState();
        PublishState state = getState();

        String saveText = Messages.format(strings[53]);
        // The close button shows a different label while a build runs, when it acts through
        // hideDialog as a cancel.
        String closeText = Messages.format(phase != 1 ? strings[11] : strings[31]);
        String publishName = "";
        ImageIcon icon = null;

        if (phase == 1) {
            publishName = Messages.format(strings[29]);
            icon = IconLoader.getIcon(strings[63], strings[15], 16);
        }

        if (phase != 1 || counter != 0)
        {
            switch (state) {
                case DESIGN: {
                    publishName = Messages.format(strings[33]);
                    icon = IconLoader.getIcon(strings[44], strings[23], 16);
                    if (counter == 0)
                        break;
                }
                // falls through
                case COMPILED: {
                    publishName = Messages.format(strings[47]);
                    icon = IconLoader.getIcon(strings[38], strings[54], 16);
                    if (counter == 0)
                        break;
                }
                // falls through
                case PUBLISHED: {
                    publishName = Messages.format(strings[61]);
                    icon = IconLoader.getIcon(strings[64], strings[24], 16);
                    if (counter == 0)
                        break;
                }
                // falls through
                default: {
                    publishName = "";
                    icon = IconLoader.getIcon(strings[21], "", 16);
                    break;
                }
            }

        }

        publishButton.setText(publishName);
        publishButton.setIcon(icon);

        saveButton.setText(saveText);
        closeButton.setText(closeText);
        checkButton.setIcon(IconLoader.getIcon(strings[3], strings[62], 16));
    }

    private Category getSelectedCategory() {
        int index = categoryCombo.getSelectedIndex();
        // The +1 undoes the skipped NONE entry. With no selection (index -1) this yields
        // values()[0], which is NONE.
        return Category.values()[index + 1];
    }

    private PublishState getState() {
        return state;
    }

    /**
     * Index 0 or any other value gives DISABLED. Index 1 gives DEMO_PATCH and index 2 gives
     * DEMO_HQ_FLATTEN only when the control flag is nonzero. With a flag of 0, both indices end as
     * DISABLED. The result is also stored in patchMode.
     */
    private PatchType getSelectedPatchMode() {
        int level = ViewSettingsDialog.getControlFlag();

        switch (modeCombo.getSelectedIndex()) {
            case 1: {
                patchMode = PatchType.DEMO_PATCH;

                if (level != 0)
                    return patchMode;
            }
            // falls through
            case 2: {
                patchMode = PatchType.DEMO_HQ_FLATTEN;
                if (level != 0)
                    return patchMode;

                patchMode = PatchType.DISABLED;
                return patchMode;
            }

            default: {
                patchMode = PatchType.DISABLED;
                return patchMode;
            }
        }
    }

    /**
     * A change of mode invalidates the manager's build before the combo is synced. When the
     * control flag is 0, every mode selects index 0.
     */
    private void setPatchMode(PatchType patchMode) {
        int level = ViewSettingsDialog.getControlFlag();

        if (this.patchMode != patchMode) {
            PatchManager.getInstance().invalidateBuild();
        }

        this.patchMode = patchMode;

        switch (this.patchMode) {
            case DEMO_PATCH:
                if (level != 0) {
                    modeCombo.setSelectedIndex(1);
                    return;
                }
                // falls through
            case DEMO_HQ_FLATTEN:
                if (level != 0) {
                    modeCombo.setSelectedIndex(2);
                    return;
                }

                modeCombo.setSelectedIndex(0);
                return;

            default:
                modeCombo.setSelectedIndex(0);
                return;
        }
    }

    /**
     * Consumes every key event by always returning true.
     */
    @Override
    public boolean handleKey(KeyEvent e) {
        return true;
    }

    /**
     * setVisible blocks until the modal dialog closes, so removeWindow runs only after the user is
     * done.
     */
    public boolean showModal() {
        Application2.getInstance().addWindow(this);
        setVisible(true);
        Application2.getInstance().removeWindow(this);
        return modified;
    }

    /**
     * With backward true, the fields are written into the model. With a tab state of 0 the method
     * returns after refreshing the buttons; otherwise it falls through and reloads the fields from
     * the model.
     */
    private void transferData(boolean backward) {
        int counter = ViewSettingsDialog.getTabState();

        if (backward) {
            model.setName(nameField.getText());
            model.setDescription(descriptionArea.getText());
            model.setDate(datePicker.getDate());
            model.setCategory(getSelectedCategory());

            // Any change reported by the model sends it back to DESIGN with phase 0, so earlier
            // compile results no longer count.
            if (model.hasChanges())
                setState(PublishState.DESIGN, 0);

            model.setPatchMode(getSelectedPatchMode());
            if (counter == 0) {
                dirty = needsRebuild;

                updateButtons();
                updateEnabledStates();
                return;
            }
        }

        nameField.setText(model.getName());
        descriptionArea.setText(model.getDescription());
        datePicker.setDate(model.getDate());
        setCategory(model.getCategory());

        // The field is assigned before setPatchMode, so its comparison sees equal values and does
        // not invalidate the build.
        patchMode = model.getPatchMode();
        setPatchMode(patchMode);

        // Keeps the current phase, so a reload does not end a running build.
        setState(model.getState(), phase);
        // After a reload only a pending rebuild keeps save enabled.
        dirty = needsRebuild;

        updateButtons();
        updateEnabledStates();
    }

    /**
     * Also writes the category into the model. NONE maps to index -1, which clears the combo
     * selection.
     */
    private void setCategory(Category c) {
        model.setCategory(c);
        categoryCombo.setSelectedIndex(c.ordinal() - 1);
    }

    /**
     * The status label shows the state's name only when this model is the manager's active one and
     * the control flag is nonzero. In every other case it shows the strings[5] message.
     */
    private void setState(PublishState state, int phase) {
        int level = ViewSettingsDialog.getControlFlag();

        this.phase = phase;
        this.state = state;

        model.setState(state);

        if (model == PatchManager.getInstance().getActiveModel()) {
            statusLabel.setText(this.state.getDisplayName());

            if (level != 0)
                return;
        }

        statusLabel.setText(Messages.format(strings[5]));

    }

    private void updateEnabledStates() {
        // While a build runs (phase 1) every child component is disabled first, and individual
        // buttons are then re-enabled below.
        boolean enabled = phase != 1;

        ComponentUtil.setEnabledRecursively(this, enabled);

        saveButton.setEnabled(enabled && dirty);
        checkButton.setEnabled(enabled && patchMode != PatchType.DISABLED);
        // Publish requires that this model is the active one, that no build runs, and that no
        // unsaved edits exist.
        publishButton.setEnabled(model == PatchManager.getInstance().getActiveModel() && enabled
                && !dirty);
        // && binds tighter than ||, so close is enabled during a build until cancel is requested,
        // or outside a build when no rebuild is pending.
        closeButton.setEnabled(phase == 1
                && !PatchManager.getInstance().isCancelRequested() || enabled && !needsRebuild);

    }

    /**
     * Returns an already-SKIPPED future if a build runs, and null when the user declines or
     * preparation fails. performAction ignores the returned future.
     */
    private CompletableFuture<PublishResult> startPublish() {

        if (phase == 1)
            return CompletableFuture.supplyAsync(
                    () -> PublishResult.SKIPPED);

        PatchManager pm = PatchManager.getInstance();

        // A busy manager is shut down, cancelled and reset before a new build is started.
        if (pm.isBusy()) {
            Log.logger.error(strings[41]);
            pm.shutdown(true, true, this);
            pm.cancel();
            pm.reset();
        }

        Set<?> pmodels = pm.getEntries();

        if (JOptionPane.showConfirmDialog(this, Messages.format(strings[34], pmodels.size()),
                Messages.format(strings[18], 3), JOptionPane.OK_CANCEL_OPTION) !=
                JOptionPane.OK_OPTION)
            return null;

        final PatchType patchMode = getSelectedPatchMode();

        // Any mode other than DEMO_HQ_FLATTEN is switched, then validated through the patch dialog
        // and saved before building.
        if (patchMode != PatchType.DEMO_HQ_FLATTEN) {
            setPatchMode(PatchType.DEMO_HQ_FLATTEN);
            boolean build = validateAndPrepare();
            if (!build)
                return null;

            saveModel();
        }

        // Restored by finishSession on both the success and the reset paths.
        snapshot = pm.isSuspended();
        pm.setSuspended(true);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        phase = 1;
        transferData(true);

        // The invokeLater executor runs onBuildFinished and onBuildFailed on the Swing event
        // thread. exceptionallyAsync also catches exceptions thrown by onBuildFinished.
        CompletableFuture<PublishResult> result = pm.build(null)
                .thenApplyAsync(this::onBuildFinished, SwingUtilities::invokeLater)
                .exceptionallyAsync(this::onBuildFailed, SwingUtilities::invokeLater);

        return result;
    }

    /**
     * Returns to DESIGN with phase 0 and ends the build session.
     */
    private void resetToDesign() {
        setState(PublishState.DESIGN, 0);
        finishSession();
    }

    /**
     * Moves to COMPILED with phase 2 and clears the edit flags before finishSession refreshes the
     * buttons. A yes answer defers publishDirectory with invokeLater so it runs after this
     * callback returns.
     */
    private void onBuildSucceeded() {
        setState(PublishState.COMPILED, 2);
        needsRebuild = false;
        dirty = false;
        model.markCompiled();
        finishSession();
        modified = false;

        if (JOptionPane.showConfirmDialog(this, Messages.format(strings[48]), Messages.format(strings[30]),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            SwingUtilities.invokeLater(this::publishDirectory);
    }

    /**
     * SUCCESS with a tab state of 0 returns after onBuildSucceeded. Any other result, or a nonzero
     * tab state, ends in resetToDesign.
     */
    private PublishResult onBuildFinished(PublishResult result) {
        int counter = ViewSettingsDialog.getTabState();

        if (result == PublishResult.SUCCESS) {
            onBuildSucceeded();
            if (counter == 0)
                return result;
        }

        resetToDesign();
        return result;
    }

    /**
     * Resets only when phase is below 2, so a build that already reached COMPILED is not undone.
     * Returning SKIPPED completes the future normally.
     */
    private PublishResult onBuildFailed(Throwable e) {
        Log.logger.error(strings[32]);
        Log.logger.error(Log.stackTrace(e));
        if (phase < 2)
            resetToDesign();
        return PublishResult.SKIPPED;
    }

    /**
     * Restores the suspended flag, reactivates the model and lets the window close again.
     */
    private void finishSession() {
        PatchManager.getInstance().setSuspended(snapshot);
        activateCurrentModel();
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        updateButtons();
        updateEnabledStates();
        PatchManager.getInstance().refresh();
    }

    /**
     * Refused during a build. State becomes PUBLISHED before the copy and reverts to COMPILED on
     * any exception, which is logged with the source and target paths.
     */
    private boolean publishDirectory() {
        if (phase == 1)
            return false;

        transferData(true);

        Path publishDirectory = resolveOutputPath();
        if (publishDirectory == null)
            return false;

        PatchManager pm = PatchManager.getInstance();

        Path tempOutPath = pm.getOutputPath();
        try {
            // A false result from preparing the target folder aborts publishing without changing
            // state.
            if (!AppDirectories.prepare(publishDirectory, true))
                return false;

            setState(PublishState.PUBLISHED, 2);

            FileUtils.copyDirectory(tempOutPath.toFile(), publishDirectory.toFile());
            pm.setPublishPath(publishDirectory);
            model.setPublishPath(publishDirectory);
        } catch (Exception ee2) {
            setState(PublishState.COMPILED, 2);
            Log.logger.error(strings[39] +
                    tempOutPath + strings[65] +
                    publishDirectory);
            Log.logger.error(Log.stackTrace(ee2));
            activateCurrentModel();
            JOptionPane.showMessageDialog(null,
                    strings[66] + publishDirectory, "", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        updateButtons();

        String text = Messages.format(strings[7], strings[43],
                strings[42], publishDirectory);
        int result = JOptionPane.showConfirmDialog(null, text, "", JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            // Opens the published folder only when the user answers yes.
            UriType.open(publishDirectory);
        }

        return true;
    }

    /**
     * Only marks COMPILED with phase 2 and writes the fields into the model; no build runs here.
     */
    private boolean compileAndSave() {
        if (phase == 1)
            return false;

        setState(PublishState.COMPILED, 2);
        transferData(true);

        return true;
    }

    /**
     * Returns null when the model has no items, no document is current, the chooser is cancelled,
     * or the final path is invalid. The chooser starts in the book's export directory, or in its
     * base directory when the export directory is empty.
     */
    public Path resolveOutputPath() {
        List<?> models = model.getItems();
        if (models.isEmpty())
            return null;

        AppContext docc = AppContext.getInstance();
        Book book = (Book) docc.getCurrentDocument();
        if (book == null) {
            Log.logger.error(strings[17]);
            return null;
        }

        Path adp = book.getExportDirectory();
        Path ssdir = book.getBaseDirectory();
        Path startDirectory = CollectionUtils.isEmpty(adp) ? ssdir : adp;

        Path outputDirectory = ExportFileChooser.chooseDirectory(
                Messages.format(strings[57]),
                startDirectory, this);
        if (outputDirectory == null)
            return null;

        try {
            // Resolving the model's name can throw for a name that is not a legal path;
            // strings[46] is then used as the folder name.
            outputDirectory = outputDirectory.resolve(model.getName());
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            outputDirectory = outputDirectory.resolve(strings[46]);
        }

        // Appending suffix keeps the published files out of the book's base directory itself.
        if (outputDirectory.equals(ssdir)) {
            try {
                outputDirectory = outputDirectory.resolve(suffix);
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
                return null;
            }
        }

        Path modPath = AppPaths.normalize(outputDirectory);
        if (!AppDirectories.isValid(modPath))
            modPath = null;

        return modPath;
    }

}

/*
 * Builds a modal Swing dialog for choosing which entries of the shared import table to take in. It
 * shows a read-only source path, filter and state options, a summary line and the table itself.
 * Its visible texts, layout constraints and icon names come from a static array that is filled
 * once when the class loads. The constructor registers the dialog with the settings object, builds
 * the panels, then calls loadPath, updateSummary and refresh in that order; dispose unregisters
 * it. Option changes lead into refresh, which pushes the filter choices into the import table,
 * rebuilds it and rewrites the summary, while confirm commits the table and closes.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * As a DataListener, each data event re-runs refresh and then refreshes the table; as a KeyHandler
 * it reports every key event as handled.
 */
public class ImportSelectionDialog extends JDialog implements DataListener, KeyHandler {

    private static final long serialVersionUID = 2627537664082565699L;
    @NonNull
    public final Settings4 app;
    /**
     * Re-entrancy guard: while it is set, refresh returns at once. refresh and loadPath set it for
     * their duration, so nested calls, such as a data event fired during a rebuild, do nothing.
     */
    boolean updating = false;
    private JPanel pathPanel;
    private JPanel optionsPanel;
    private JPanel detailsPanel;
    private JTextField pathField;
    private JLabel pathIconLabel;
    private JCheckBox newOnlyBox;
    private JCheckBox outdatedOnlyBox;
    private JCheckBox filterEnabledBox;
    private JLabel summaryLabel;
    private JTextField filterField;
    private JRadioButton exactMatchButton;
    private JRadioButton partialMatchButton;
    private JToggleButton detailsToggle;
    private JCheckBox selectAllBox;
    /**
     * Texts are looked up by fixed position, for layout constraints, message keys, icon names and
     * log prefixes; the static initializer fills the array before any constructor can run.
     */
    private static final String[] TEXTS;

    // Decodes the packed text table.
    static {
        // Slots are filled in the order the chunks are decoded, and count is always the next free
        // slot.
        String[] decoded = new String[67];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '*';
        // Starts one before the first character because each pass increments offset first; on
        // later passes that increment steps over the length character read at the end of the
        // previous pass.
        int offset = -1;
        int key = 61;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, and each
                // character is XORed with the key combined with that mask, so the same input
                // character decodes differently at different positions.
                switch (index % 7) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal texts share one instance.
            decoded[count++] = new String(chars).intern();
            // The character right after a chunk holds the length of the next chunk; reading goes
            // on until the current segment is used up.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // A second segment is processed once, with its own key and starting length; lastPart
            // stops the loop after that segment ends.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\f';
            offset = -1;
            key = 116;
            lastPart = true;
        }
        TEXTS = decoded;
    }

    /**
     * Create the dialog.
     */
    public ImportSelectionDialog(@NonNull Settings4 settings) {
        // Modal dialog owned by the settings frame, with a localized title.
        super(settings.getFrame(), Messages.get(TEXTS[42]), true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        app = Objects.requireNonNull(settings);
        app.register(this);
        addWindowListener(new WindowCloseListener2(this));
        addComponentListener(new ComponentResizeListener(this));
        // An exception while building the panels is logged rather than thrown, and the dialog is
        // still positioned afterwards.
        try {
            addWindowListener(new WindowStateListener(this));
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            // Escape confirms rather than cancels: it commits the table and disposes the dialog.
            rootPane.registerKeyboardAction(ev -> confirm(), stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
            setSize(883, 486);
            JPanel contentPanel = new JPanel();
            // The group makes the exact and partial match buttons mutually exclusive.
            ButtonGroup group = new ButtonGroup();
            getContentPane().setLayout(new MigLayout(TEXTS[16], TEXTS[19], TEXTS[30]));
            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            getContentPane().add(contentPanel, TEXTS[24]);
            contentPanel.setLayout(new MigLayout(TEXTS[62], TEXTS[30], TEXTS[50]));
            {
                pathPanel = new JPanel();
                contentPanel.add(pathPanel, TEXTS[2]);
                pathPanel.setLayout(new MigLayout("", TEXTS[57], TEXTS[29]));
                {
                    pathIconLabel = new JLabel("");
                    pathIconLabel.setIcon(IconLoader.load(TEXTS[43], TEXTS[65], 12));
                    pathPanel.add(pathIconLabel, TEXTS[66]);
                }
                {
                    pathField = new JTextField();
                    // Display only; applyPath fills it from the configured file path.
                    pathField.setEnabled(false);
                    pathField.setEditable(false);
                    pathPanel.add(pathField, TEXTS[28]);
                }
                {
                    JButton btnNewButton = new JButton("");
                    btnNewButton.addActionListener(ev -> {
                        app.getSettings().getActions().getAction(1).invoke();                    });
                    btnNewButton.setIcon(IconLoader.load(TEXTS[26], TEXTS[17], 12));
                    pathPanel.add(btnNewButton, TEXTS[38]);
                }
            }
            {
                optionsPanel = new JPanel();
                contentPanel.add(optionsPanel, TEXTS[41]);
                optionsPanel.setLayout(new MigLayout(TEXTS[62], TEXTS[9], TEXTS[61]));
                {
                    JPanel filterPanel = new JPanel();
                    filterPanel.setLayout(new MigLayout(TEXTS[35], TEXTS[25], TEXTS[48]));
                    filterPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
                    optionsPanel.add(filterPanel, TEXTS[8]);

                    {
                        this.selectAllBox = new JCheckBox(Messages.get(TEXTS[46]), true);
                        filterPanel.add(selectAllBox, TEXTS[33]);
                        // Toggling select-all re-runs refresh, which passes its state as the last
                        // applyFilter argument.
                        selectAllBox.addActionListener(ev -> refresh());
                    }
                    {
                        JButton selectNoneButton = new JButton(Messages.get(TEXTS[10]));
                        // Asks for confirmation first; on confirm, refresh runs only when
                        // select-all is ticked, so with it unticked confirming changes nothing in
                        // this dialog.
                        selectNoneButton.addActionListener(ev -> {
                            ConfirmDialog dlg = new ConfirmDialog();
                            dlg.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                            dlg.setLocationRelativeTo(ImportSelectionDialog.this);
                            dlg.onConfirm(() -> {
                                if (selectAllBox.isSelected()) {
                                    refresh();
                                }
                            });
                            dlg.setVisible(true);
                        });
                        filterPanel.add(selectNoneButton, TEXTS[60]);
                    }
                    {
                        filterEnabledBox = new JCheckBox(Messages.get(TEXTS[22]));
                        filterEnabledBox.setToolTipText(Messages.get(TEXTS[31]));
                        filterPanel.add(filterEnabledBox, TEXTS[51]);
                        // The filter text and match-mode controls are usable only while this box
                        // is ticked; refresh also ignores the text unless the box is ticked and
                        // the text is non-empty.
                        filterEnabledBox.addActionListener(ev -> {
                            filterField.setEnabled(filterEnabledBox.isSelected());
                            exactMatchButton.setEnabled(filterEnabledBox.isSelected());
                            partialMatchButton.setEnabled(filterEnabledBox.isSelected());
                            refresh();
                        });
                    }
                    {
                        filterField = new JTextField();
                        filterField.setHorizontalAlignment(SwingConstants.LEFT);
                        filterField.setEnabled(false);
                        filterField.getDocument().addDocumentListener(new FilterTextListener(this));
                        {
                            exactMatchButton = new JRadioButton(Messages.get(TEXTS[0]));
                            exactMatchButton.setToolTipText(Messages.get(TEXTS[63]));
                            exactMatchButton.setSelected(true);
                            exactMatchButton.addActionListener(ev -> refresh());
                            group.add(exactMatchButton);
                            filterPanel.add(exactMatchButton, TEXTS[23]);
                        }
                        {
                            partialMatchButton = new JRadioButton(Messages.get(TEXTS[34]));
                            partialMatchButton.setToolTipText(Messages.get(TEXTS[56]));
                            partialMatchButton.addActionListener(ev -> refresh());
                            group.add(partialMatchButton);
                            filterPanel.add(partialMatchButton, TEXTS[58]);
                        }
                        filterPanel.add(filterField, TEXTS[44]);
                    }
                }
                {
                    // Created here but added to the summary panel further down, next to the button
                    // that turns the table filter off.
                    summaryLabel = new JLabel(Messages.get(TEXTS[15]));
                }
                {
                    newOnlyBox = new JCheckBox(Messages.get(TEXTS[18]));
                    newOnlyBox.setToolTipText(Messages.get(TEXTS[52]));
                    optionsPanel.add(newOnlyBox, TEXTS[59]);
                    newOnlyBox.addActionListener(ev -> {
                        refresh();
                    });
                    // Starts unticked while outdated-only starts ticked; with that pair refresh
                    // disables the outdated box, as traced in refresh.
                    newOnlyBox.setSelected(false);
                }
                {
                    outdatedOnlyBox = new JCheckBox(Messages.get(TEXTS[3]));
                    outdatedOnlyBox.setToolTipText(Messages.get(TEXTS[7]));
                    optionsPanel.add(outdatedOnlyBox, TEXTS[55]);
                    outdatedOnlyBox.addActionListener(ev -> {
                        refresh();
                    });
                    outdatedOnlyBox.setSelected(true);
                }
            }
            {
                JPanel listPanel = new JPanel();
                listPanel.setBounds(0, 115, 584, 326);
                contentPanel.add(listPanel, TEXTS[13]);
                listPanel.setLayout(new MigLayout(TEXTS[62], TEXTS[30], TEXTS[32]));
                {
                    JPanel summaryPanel = new JPanel();
                    summaryPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
                    listPanel.add(summaryPanel, TEXTS[37]);
                    summaryPanel.setLayout(new MigLayout(TEXTS[62], TEXTS[64], TEXTS[30]));
                    {
                        JButton btnNewButton = new JButton("");
                        btnNewButton.setIcon(IconLoader.load(TEXTS[26], TEXTS[11], 16));
                        btnNewButton.addActionListener(ev -> {
                            setFilter(false);
                        });
                        btnNewButton.setToolTipText(TEXTS[47]);
                        summaryPanel.add(btnNewButton, TEXTS[40]);
                    }
                    summaryPanel.add(summaryLabel, TEXTS[53]);
                }
                {
                    JScrollPane scrollPane = new JScrollPane();
                    listPanel.add(scrollPane, TEXTS[40]);
                    ImportTable dd = getTable();
                    JTable sourceTable = dd.table;
                    scrollPane.setViewportView(sourceTable);
                    // Columns are hidden by their ColumnId index, and the widths below are set
                    // through the same indices.
                    dd.hideColumn(ColumnId.idColumn.index());
                    dd.hideColumn(ColumnId.chargeColumn.index());
                    dd.hideColumn(ColumnId.projectNameColumn.index());
                    dd.hideColumn(ColumnId.projectIdColumn.index());
                    dd.hideColumn(ColumnId.originUserColumn.index());
                    dd.hideColumn(ColumnId.importedIdColumn.index());
                    dd.hideColumn(ColumnId.filteredColumn.index());
                    dd.hideColumn(ColumnId.ignoredColumn.index());
                    sourceTable.getColumnModel().getColumn(ColumnId.selectionColumn.index()).setMaxWidth(25);
                    sourceTable.getColumnModel().getColumn(ColumnId.stateColumn.index()).setPreferredWidth(90);
                    sourceTable.getColumnModel().getColumn(ColumnId.fileNameColumn.index()).setPreferredWidth(130);
                    sourceTable.getColumnModel().getColumn(ColumnId.nameColumn.index()).setPreferredWidth(130);
                    sourceTable.getColumnModel().getColumn(ColumnId.originColumn.index()).setPreferredWidth(100);
                    sourceTable.getColumnModel().getColumn(ColumnId.dateColumn.index()).setPreferredWidth(120);
                    // Clicking a header sorts the rows.
                    sourceTable.setAutoCreateRowSorter(true);
                }
                {
                    JPanel buttonPanel = new JPanel();
                    listPanel.add(buttonPanel, TEXTS[49]);
                    buttonPanel.setLayout(new MigLayout(TEXTS[62], TEXTS[12], TEXTS[30]));
                    {
                        detailsToggle = new JToggleButton("");
                        detailsToggle.setIcon(IconLoader.load(TEXTS[26], TEXTS[14], 16));
                        detailsToggle.setSelectedIcon(IconLoader.load(TEXTS[26], TEXTS[4], 16));
                        detailsToggle.setFocusPainted(false);
                        detailsToggle.addActionListener(ev -> {
                            toggleDetails();
                        });
                        buttonPanel.add(detailsToggle, TEXTS[40]);
                    }
                }
            }
            // Brings the filter controls into line with the filter box, which starts unticked, so
            // they begin disabled.
            filterField.setEnabled(filterEnabledBox.isSelected());
            exactMatchButton.setEnabled(filterEnabledBox.isSelected());
            partialMatchButton.setEnabled(filterEnabledBox.isSelected());
            // Order matters: loadPath records the path and loaded flag that updateSummary passes
            // to countStates, and refresh then applies the starting filter.
            loadPath();
            updateSummary();
            refresh();
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
        setLocationRelativeTo(settings.getFrame());
    }

    public AppConfig getConfig() {
        return app.getSettings().getConfig();
    }

    public final ImportTable getTable() {
        return app.getImportTable();
    }

    @Override
    public void doLayout() {
        getTable().table.revalidate();
        super.doLayout();
    }

    /**
     * Collapses or expands the path, options and details panels and changes the dialog height by
     * the same amount in each direction.
     */
    private void toggleDetails() {
        int size = ImportTable.getCount();
        if (detailsToggle.isSelected()) {
            pathPanel.setVisible(false);
            optionsPanel.setVisible(false);
            if (detailsPanel != null) {
                detailsPanel.setVisible(false);
            }
            // Shrinks by the path height plus the options height counted twice; the grow step
            // below adds back the same sum.
            setSize(getWidth(), getHeight() - (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
            // The collapsed state stays only when the count is zero; otherwise control falls
            // through, and the panels are shown again and the height restored in the same call.
            if (size == 0)
                return;
        }
        pathPanel.setVisible(true);
        optionsPanel.setVisible(true);
        if (detailsPanel != null) {
            detailsPanel.setVisible(true);
        }
        setSize(getWidth(), getHeight() + (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
    }

    final void refresh() {
        int size = ImportTable.getFlags();
        if (updating)
            return;
        updating = true;
        String projectId = "";
        // The configured filter is used as the project id unless both new-only and outdated-only
        // are ticked, in which case it stays empty.
        if (!newOnlyBox.isSelected() || !outdatedOnlyBox.isSelected()) {
            projectId = getConfig().getFilter();
        }
        // Keeps at least one of the two boxes ticked. From new-only off and outdated-only on, the
        // outdated box is disabled and only new-only can change. With both ticked, both are
        // enabled. With new-only on and outdated-only off, the new-only box is disabled, so
        // both-off cannot be reached from the controls.
        outdatedOnlyBox.setEnabled(newOnlyBox.isSelected() || !outdatedOnlyBox.isSelected());
        newOnlyBox.setEnabled(!newOnlyBox.isSelected() || outdatedOnlyBox.isSelected());
        ImportTable dd = getTable();
        String filter = "";
        // With the filter ticked and text present, the third argument is the exact-match choice.
        // When the static flags read zero, the filter is applied again with the outdated-only
        // state in that slot. Without filter text, only the outdated-only form runs, with an empty
        // filter.
        if (filterEnabledBox.isSelected() && !filterField.getText().isEmpty()) {
            filter = filterField.getText();
            dd.applyFilter(projectId, filter, exactMatchButton.isSelected(), selectAllBox.isSelected());
            if (size == 0) {
                dd.applyFilter(projectId, filter, outdatedOnlyBox.isSelected(), selectAllBox.isSelected());
            }
        } else {
            dd.applyFilter(projectId, filter, outdatedOnlyBox.isSelected(), selectAllBox.isSelected());
        }
        dd.rebuild();
        updateSummary();
        updating = false;
    }

    /**
     * Builds the summary text from the per-state counts that the table returns for the current
     * loaded flag, indexed by ItemState.
     */
    private void updateSummary() {
        int[] values = getTable().countStates(ImportTable.pathState.loaded);
        int size = ImportTable.getCount();
        int newSize = values[ItemState.NEW.index()];
        int outdatedSize = values[ItemState.OUTDATED.index()];
        int currentSize = size;
        int deletedSize = values[ItemState.DELETED.index()];
        // With no new, outdated or deleted items, the label gets the fixed text, and the method
        // stops there only when the count is zero; otherwise it goes on with all three parts
        // empty.
        if (newSize + outdatedSize + deletedSize == 0) {
            summaryLabel.setText(Messages.get(TEXTS[6]));
            if (currentSize == 0) {
                return;
            }
        }
        String newSummary = "";
        String outdatedSummary = "";
        String deletedSummary = "";
        if (newSize > 0) {
            // Chooses the plural or singular text by count. For example, 3 new, 1 outdated and 0
            // deleted give "3" plus the plural new text, then "1" plus the singular outdated text,
            // with no deleted part.
            newSummary = newSize > 1 ? newSize + TextFormatter.format(TEXTS[1]) : newSize + TextFormatter.format(TEXTS[5]);
        }
        if (outdatedSize > 0) {
            outdatedSummary = outdatedSize > 1 ? outdatedSize + TextFormatter.format(TEXTS[20]) : outdatedSize + TextFormatter.format(TEXTS[39]);
        }
        if (deletedSize > 0) {
            deletedSummary = deletedSize > 1 ? deletedSize + TextFormatter.format(TEXTS[21]) : deletedSize + TextFormatter.format(TEXTS[45]);
        }
        String summary = newSummary + outdatedSummary + deletedSummary;
        // Drops the last two characters of the joined text before showing it.
        summary = summary.substring(0, summary.length() - 2);
        summaryLabel.setText(summary);
    }

    private void setFilter(boolean enabled) {
        // Only sets the table's filter flag; the options in this dialog are left unchanged.
        getTable().setFilterEnabled(enabled);
    }

    /**
     * Records the configured file path when that file exists, and holds the updating guard
     * meanwhile so no refresh runs during the load.
     */
    final void loadPath() {
        int size = ImportTable.getFlags();
        updating = true;
        if (getConfig().getFilePath().toFile().exists()) {
            applyPath();
            // Returns early only when the file exists and the flags are non-zero. Otherwise the
            // warning with the path is logged, even if the path was applied.
            if (size != 0) {
                updating = false;
                return;
            }
        }
        Log.logger.warn(TEXTS[27] + getConfig().getFilePath());
        updating = false;
    }

    /**
     * Writes to the static ImportTable.pathState, so the path, loaded flag and allowNew set here
     * are shared with every user of that state.
     */
    private void applyPath() {
        Path filePath = getConfig().getFilePath();
        ImportTable.pathState.path = filePath;
        pathField.setText(filePath.toString());
        pathField.setToolTipText(filePath.toString());
        Log.logger.info(TEXTS[36] + getConfig().getFilePath());
        ImportTable.pathState.loaded = true;
        // At construction new-only is unticked, so allowNew starts as true; it is only set here,
        // not when the box changes later.
        ImportTable.pathState.allowNew = !newOnlyBox.isSelected();
    }

    /**
     * Apply changes and close
     */
    public void confirm() {
        // Commits the table's pending selection before the dialog is disposed, which also
        // unregisters it from the settings object.
        getTable().commit();
        dispose();
    }

    /**
     * Logs a fixed message at error level and hands back the table's sync future without waiting
     * on it.
     */
    public CompletableFuture<Boolean> syncAsync() {
        Log.logger.error(TEXTS[54]);
        return app.getImportTable().startSync();
    }

    @Override
    public void dispose() {
        // Unregisters first, so no data event reaches the dialog while it is being torn down.
        app.unregister(this);
        super.dispose();
    }

    @Override
    public void onDataChanged(DataEvent event) {
        refresh();
        getTable().refreshTable();
    }

    @Deprecated
    public void processItems(List<ClipSource> items) {
        // Opens an item dialog for each source, passing this dialog, the config and the settings
        // object.
        Iterator iterator = items.iterator();
        // When the flags read zero, the first element is taken without a hasNext check; every
        // later step checks before taking the next element.
        boolean checkNext = ImportTable.getFlags() != 0;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return;
            }
            ClipSource clipSource = (ClipSource) iterator.next();
            ItemDialogs.open(this, clipSource, this.getConfig(), this.app);
            checkNext = true;
        }
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        return true;
    }

    /**
     * The dialog is modal, so setVisible blocks the caller until the dialog is closed.
     */
    public static void show(Settings4 settings) {
        new ImportSelectionDialog(settings).setVisible(true);
    }

}

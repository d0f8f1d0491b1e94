/*
 * Builds and runs the single main window: a tree of the book's document view with a search bar
 * above it, and a toolbar holding pin, import, findings, a checkbox, two numeric spinners and a
 * summary button. launch creates the frame once and shows it on every call. The import buttons
 * call importFile or importFiles, which pick files, ask for a name through promptText, build a
 * target document with createDocument and hand the work to ActionHandler. Labels, keys and
 * messages come from the static strings table, which the static initializer fills before any
 * instance exists. The static mode value switches branches in importFile, lookupDescription and
 * buildSummary.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.stage.FileChooser;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Passes itself to RootFrame and FrameFocusListener as key handler and frame supplier; only one
 * instance is kept, in the instance field.
 */
public class MainFrame implements KeyHandler, Supplier<JFrame>
{
    /**
     * Starting folder for both file choosers. Only importFiles updates it, to the parent of the
     * chosen file, and it stays null until then.
     */
    private static File lastDirectory;
    /**
     * Applied to the frame at construction and used as the pin button's initial selection.
     */
    static boolean alwaysOnTop;
    /**
     * Applied after pack, so it overrides the packed size.
     */
    static Dimension windowSize;
    /**
     * Search tags used when Settings holds no saved tags.
     */
    private static final String[] defaultTags;
    private Settings4 model = null;
    /**
     * While true, handleKey claims the navigation keys and isIdle reports false; while false, keys
     * are claimed only when the input field has focus.
     */
    boolean busy = false;
    private static MainFrame instance;
    JFrame frame;
    /**
     * Runs record import, operation application and findings; built once in the constructor from
     * the model and the book.
     */
    private ActionHandler actions;
    /**
     * Current toolbar; refreshToolBar replaces it and the completion step of importFiles searches
     * its components by name.
     */
    private JToolBar toolBar;
    /**
     * Mirrors the toolbar checkbox. createToolBar resets it to false, and importFiles reads it
     * when its background job runs.
     */
    private boolean boxChecked;
    /**
     * One field shared by every promptText dialog, which clears it before each use.
     */
    JTextField inputField;
    
    {
        // Instance initializers run before the constructor body, so the field exists before
        // anything can read it.
        this.inputField = new JTextField(20);
    }
    
    public Settings4 getModel() {
        return this.model;
    }
    
    /**
     * Only the first call builds the frame; later calls ignore app and show the existing frame
     * again.
     */
    public static void launch(final Application2 app) {
        try {
            if (MainFrame.instance == null) {
                MainFrame.instance = new MainFrame(app);
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
        MainFrame.instance.show();
    }
    
    /**
     * Requires app to be a Settings4, because of the cast below.
     */
    private MainFrame(final Application2 app) {
        final Book book = Application.getBook();
        final ValueSource valueSource = book.getValueSource();
        book.getBackgroundStore();
        book.getClipEnv();
        final JFrame owner = app.getMainFrame();
        this.frame = new RootFrame(this);
        // model must be set before ActionHandler and the tree filter below read it.
        this.model = (Settings4)app;
        this.frame.addWindowFocusListener(new FrameFocusListener(this));
        this.actions = new ActionHandler(this.model, book);
        // One scalable icon source is rendered at six sizes so the platform can choose the closest
        // one.
        final URL url = ResourceLocator.resolvePathUrl(MainFrame.strings[83]);
        final List<Image> list = new ArrayList<Image>();
        // icon sizes 10, 12, ..., 20
        for (int icon_BASE_SIZES = 0; icon_BASE_SIZES < 6; ++icon_BASE_SIZES) {
            list.add(SvgRasterizer.renderUrl(url, 10 + 2 * icon_BASE_SIZES));
        }
        this.frame.setIconImages(list);
        final String title = Messages.get(MainFrame.strings[15], new Object[0]);
        final String caption = MainFrame.strings[51];
        final DocumentView documentView = valueSource.getDocumentView();
        documentView.setActive(true);
        final ColumnModel columnModel = documentView.getColumnModel();
        // Column names, compact mode, depth and column attributes all come from Settings, so the
        // tree reflects stored preferences at construction time.
        final String[] columns = Settings.getColumns();
        final boolean compactView = Settings.isCompactView();
        final int viewDepth = Settings.getViewDepth();
        final Attributes2 layout = ColumnFactory.createLayout(columns);
        final Attributes2 styles = ColumnFactory.createStyles(columns);
        final List extraColumns = Settings.getExtraColumns();
        final Attributes2 columnAttributes = Settings.getColumnAttributes();
        final ResultTreeModel treeModel = new ResultTreeModel(columnModel, columns);
        treeModel.addTreeModelListener(new TreeListener());
        final ResultTree tree = new ResultTree(documentView, treeModel, Settings.iconNames, compactView, viewDepth, layout, styles, extraColumns, columnAttributes);
        // The same tree is registered with two registries so both can reach it.
        Application.getTreeRegistry().register(tree);
        AppContext.getInstance().register(tree);
        tree.setFilter(this.model.getFilter());
        tree.setAutoCreateRowSorter(true);
        tree.setHorizontalScrollEnabled(true);
        // The filter is set before expandAll, so the expansion applies to the filtered rows.
        tree.expandAll();
        String[] tags = MainFrame.defaultTags;
        final String savedTags = Settings.getSearchTags();
        if (savedTags != null) {
            tags = savedTags.split("");
        }
        final SearchBar searchBar = new SearchBar(this.model, tags);
        searchBar.addSearchListener(tree);
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(searchBar, MainFrame.strings[12]);
        panel.add(new JScrollPane(tree), MainFrame.strings[21]);
        // Publishes the document view, tree, panel, title and caption through a shared static,
        // keyed by table strings, so other code can reach this window's parts.
        final Attributes2 viewContext = new Attributes2();
        viewContext.put(MainFrame.strings[19], documentView);
        viewContext.put(MainFrame.strings[22], tree);
        viewContext.put(MainFrame.strings[70], panel);
        viewContext.put((Object)MainFrame.strings[7], (Object)title);
        viewContext.put((Object)MainFrame.strings[24], (Object)caption);
        Settings.viewContext = viewContext;
        documentView.setListener((ViewListener)null);
        final JToolBar bar = this.toolBar = this.createToolBar();
        // With no findings view, the findings button is disabled. The == check matches because
        // createToolBar sets the name from the same interned table entry.
        if (this.actions.getFindingsView() == null) {
            for (final Component component : bar.getComponents()) {
                if (component.getName() == MainFrame.strings[48]) {
                    component.setEnabled(false);
                }
            }
        }
        this.frame.getContentPane().add(MainFrame.strings[38], bar);
        this.frame.getContentPane().add(MainFrame.strings[29], panel);
        this.frame.setTitle(Messages.get(MainFrame.strings[90], new Object[0]));
        // 2 is DISPOSE_ON_CLOSE. Closing releases the frame, but instance still refers to this
        // object, and launch calls show on it again.
        this.frame.setDefaultCloseOperation(2);
        this.frame.pack();
        this.frame.setSize(MainFrame.windowSize);
        // Centers the window over the frame supplied by app.
        this.frame.setLocationRelativeTo(owner);
        this.frame.setAlwaysOnTop(MainFrame.alwaysOnTop);
        this.frame.toFront();
    }
    
    /**
     * Rebuilds the toolbar so that the spinner values, pin state and summary text are read again.
     * The checkbox comes back unchecked because createToolBar resets boxChecked. The new bar goes
     * back into the same layout position.
     */
    final void refreshToolBar() {
        try {
            if (this.toolBar != null) {
                this.frame.getContentPane().remove(this.toolBar);
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
        this.toolBar = this.createToolBar();
        this.frame.getContentPane().add(MainFrame.strings[38], this.toolBar);
    }
    
    public void show() {
        // Revalidate and repaint after setVisible make a toolbar swapped by refreshToolBar appear.
        this.frame.setVisible(true);
        this.frame.revalidate();
        this.frame.repaint();
    }
    
    /**
     * Builds the bar from left to right: pin, import, findings and checkbox, then glue, then the
     * two spinners and the summary button at the right end. styleName and altStyleName are shared
     * by every button.
     */
    private JToolBar createToolBar() {
        final JToolBar toolBar = new JToolBar(0);
        toolBar.setFloatable(false);
        final String styleName = MainFrame.strings[110];
        final String altStyleName = null;
        int iconSize = AppConfig.getIconSize();
        // A configured size of zero or less falls back to 32 pixels.
        if (iconSize <= 0) {
            iconSize = 32;
        }
        // The pin toggle starts from alwaysOnTop; its behavior lives in SelectAction2.
        final JRadioButton pinButton = ButtonFactory.createToggleButton(Messages.DEFAULT, MainFrame.strings[104], MainFrame.strings[100], MainFrame.strings[98], MainFrame.strings[30], styleName, altStyleName, new SelectAction2(this, ""), new Messages(MainFrame.strings[23]), iconSize);
        pinButton.setSelected(MainFrame.alwaysOnTop);
        toolBar.add(pinButton);
        toolBar.add(this.createSeparator());
        final String importIcon = MainFrame.strings[1];
        final String importRolloverIcon = MainFrame.strings[27];
        final String importPressedIcon = MainFrame.strings[86];
        final String importSelectedIcon = MainFrame.strings[60];
        final Messages importTooltip = new Messages(MainFrame.strings[78]);
        final JButton importButton = ButtonFactory.createButton(null, importIcon, importRolloverIcon, importPressedIcon, importSelectedIcon, styleName, altStyleName, ButtonFactory.action(this::importFiles), importTooltip, iconSize);
        toolBar.add(importButton);
        // The single-file import button reuses the import icons and is added only in debug or IDE
        // runs.
        if (DebugSupport.isDebugOrIde()) {
            toolBar.add(ButtonFactory.createButton(null, importIcon, importRolloverIcon, importPressedIcon, importSelectedIcon, styleName, altStyleName, ButtonFactory.action(this::importFile), new Messages(MainFrame.strings[59]), iconSize));
        }
        toolBar.add(this.createSeparator());
        // Each click opens a new findings dialog over this frame.
        final JButton findingsButton = ButtonFactory.createButton(null, MainFrame.strings[64], MainFrame.strings[95], MainFrame.strings[45], MainFrame.strings[93], styleName, altStyleName, ButtonFactory.action(() -> new FindingsDialog(this.frame, this.actions).show()), new Messages(MainFrame.strings[3]), iconSize);
        try {
            // The name is the key that the constructor uses to find this button.
            findingsButton.setName(MainFrame.strings[48]);
            if (this.actions.getFindingsView() == null) {
                findingsButton.setEnabled(false);
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
        toolBar.add(findingsButton);
        this.boxChecked = false;
        final JCheckBox box = new JCheckBox(MainFrame.strings[96]);
        // Keeps boxChecked in step with the checkbox on every click.
        box.addActionListener(event -> this.boxChecked = box.isSelected());
        toolBar.add(box);
        // The glue takes the spare width, pushing the spinners and summary button to the right.
        toolBar.add(Box.createHorizontalGlue());
        final double secondValue = SpinnerSettings.getSecondValue();
        // Range 1 to 10 in steps of 1. A stored value outside that range makes the
        // SpinnerNumberModel constructor throw IllegalArgumentException.
        final SpinnerNumberModel secondModel = new SpinnerNumberModel(secondValue, 1.0, 10.0, 1.0);
        // Each change is passed on as text. A value of 3.0 becomes "3.0" and is parsed back to 3.0
        // in applySecondValue.
        secondModel.addChangeListener(event -> this.applySecondValue(secondModel.getValue().toString()));
        toolBar.add(new JLabel(MainFrame.strings[87]));
        final JSpinner spinner = new JSpinner(secondModel);
        spinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(spinner);
        final double firstValue = SpinnerSettings.getFirstValue();
        // Same pattern as the spinner above, but with a range of 1 to 20.
        final SpinnerNumberModel firstModel = new SpinnerNumberModel(firstValue, 1.0, 20.0, 1.0);
        firstModel.addChangeListener(event -> this.applyFirstValue(firstModel.getValue().toString()));
        toolBar.add(new JLabel(MainFrame.strings[34]));
        final JSpinner firstSpinner = new JSpinner(firstModel);
        firstSpinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(firstSpinner);
        // This button has no action. Its content is built once, here, by buildSummary, so the text
        // reflects the settings at toolbar creation and may also toggle Checks.
        toolBar.add(ButtonFactory.createButton(Messages.DEFAULT, MainFrame.strings[97], MainFrame.strings[43], MainFrame.strings[43], MainFrame.strings[43], styleName, altStyleName, null, new TextContent(this.buildSummary()), iconSize));
        return toolBar;
    }
    
    /**
     * Persists the first spinner's value. Text that fails to parse is only logged, and the stored
     * value stays as it was.
     */
    private void applyFirstValue(final String str) {
        try {
            final double value = Double.parseDouble(str);
            SpinnerSettings.setFirstValue(value);
        }
        catch (NumberFormatException e) {
            Log.logger.error(MainFrame.strings[91] + str + MainFrame.strings[94]);
        }
    }
    
    /**
     * Persists the second spinner's value; on a parse failure it behaves like applyFirstValue.
     */
    private void applySecondValue(final String str) {
        try {
            final double value = Double.parseDouble(str);
            SpinnerSettings.setSecondValue(value);
        }
        catch (NumberFormatException e) {
            Log.logger.error(MainFrame.strings[6] + str + MainFrame.strings[92]);
        }
    }
    
    private JToolBar.Separator createSeparator() {
        // Fixed 30 by 10 gap between toolbar groups.
        return new JToolBar.Separator(new Dimension(30, 10));
    }
    
    @Override
    public boolean handleKey(final KeyEvent keyEvent) {
        try {
            if (!this.busy) {
                return this.inputField.hasFocus();
            }
            switch (keyEvent.getKeyCode()) {
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40: {
                    return true;
                }
                default: {
                    return false;
                }
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }
    
    @Override
    public boolean isIdle() {
        try {
            return !this.busy;
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }
    
    @Override
    public JFrame get() {
        return this.frame;
    }
    
    /**
     * Imports one chosen file of records into a new document. mode is read once at the start and
     * steers the null-record, skipped-name and final-logging branches.
     */
    private void importFile() {
        final int mode = getMode();
        final List<FileChooser.ExtensionFilter> filters = new ArrayList<FileChooser.ExtensionFilter>();
        filters.add(new FileChooser.ExtensionFilter(MainFrame.strings[101], new String[] { MainFrame.strings[49], MainFrame.strings[80] }));
        // lastDirectory sets the chooser's start folder, but this method never updates it.
        final FileChooserResult result = DirectoryChooserDialog.choose(FileChooserMode.OPEN_ONE, MainFrame.lastDirectory, null, filters, null, new Messages(MainFrame.strings[50]));
        if (!result.isApproved()) {
            return;
        }
        final Book book = Application.getBook();
        final File file = result.getFile();
        // The name prompt appears before the file checks, so the user is asked even when the
        // chosen file is then rejected.
        final String promptText = this.promptText();
        try {
            if (file == null || !file.isFile() || !file.exists()) {
                return;
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
        final List<ImportRecord> records = ImportRecord.readAll(file.toPath());
        // A null or empty record list goes straight to the error log at the end.
        if (!CollectionUtils.isEmpty(records)) {
            // Filled by importRecord with entries grouped per Operation, then read back below.
            final Map map = new HashMap();
            final Document3 document = this.createDocument(book, promptText);
            final List<String> skippedNames = new ArrayList<String>();
            int nullCount = 0;
            for (final ImportRecord record : records) {
                // Null records are counted; when mode is nonzero they are skipped before
                // importRecord.
                if (record == null) {
                    ++nullCount;
                    if (mode != 0) {
                        continue;
                    }
                }
                if (!this.actions.importRecord(record, book, map)) {
                    skippedNames.add(record.getName());
                }
            }
            // Applies each operation in enum order. Operations with no collected entries get null,
            // because HashMap.get returns null for absent keys.
            for (final Operation operation : Operation.values()) {
                final List entries = (List)map.get(operation);
                this.actions.applyOperation(operation, document, entries);
            }
            try {
                if (nullCount > 0) {
                    Log.logger.warn(nullCount + MainFrame.strings[81]);
                }
            }
            catch (NumberFormatException ex2) {
                throw ex2;
            }
            final int size = skippedNames.size();
            // With 8 skipped names, the count 8 is logged, the first 5 are joined, and the
            // remaining 3 go through the format string; nonzero mode ends the block there.
            // Otherwise, including every case with 5 or fewer, the joined names are logged.
            logSkipped: {
                if (size <= 0) {
                    break logSkipped;
                }
                Log.logger.warn(size + MainFrame.strings[37]);
                final String joined = skippedNames.stream().limit(5L).collect(Collectors.joining(MainFrame.strings[9]));
                if (size > 5) {
                    Log.logger.warn(CollectionUtils.format(MainFrame.strings[77], new Object[] { joined, size - 5 }));
                    if (mode != 0) {
                        break logSkipped;
                    }
                }
                Log.logger.warn(MainFrame.strings[61] + joined + "");
            }
            Log.logger.info(MainFrame.strings[5] + file.toString());
            // One STRUCTURE_MODIFIED event on the new document signals the whole import at once.
            final ChangeNotifier notifier = document.getNotifier();
            try {
                notifier.fire(ChangeKind.STRUCTURE_MODIFIED, document, false, null);
                // Nonzero mode returns here; in mode zero control falls through to the error log
                // below.
                if (mode != 0) {
                    return;
                }
            }
            catch (NumberFormatException ex6) {
                throw ex6;
            }
        }
        // Reached when the file yields no records, and in mode zero after a completed import as
        // well.
        Log.logger.error(CollectionUtils.format(MainFrame.strings[25], new Object[] { file }));
    }
    
    /**
     * Shows a yes/no dialog (option 0) around the cleared shared field. Returns the typed text on
     * YES (result 0) and an empty string otherwise; createDocument treats the empty string as
     * blank.
     */
    private String promptText() {
        final JPanel panel = new JPanel();
        panel.add(new JLabel(Messages.get(MainFrame.strings[66], new Object[0])));
        this.inputField.setText("");
        panel.add(this.inputField);
        final int showConfirmDialog = JOptionPane.showConfirmDialog(this.frame, panel, Messages.get(MainFrame.strings[28], new Object[0]), 0);
        try {
            return (showConfirmDialog == 0) ? this.inputField.getText() : "";
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }
    
    /**
     * Imports several files in the background with a progress dialog, then shows the findings on
     * the Swing event thread.
     */
    private void importFiles() {
        final List<FileChooser.ExtensionFilter> filters = new ArrayList<FileChooser.ExtensionFilter>();
        filters.add(new FileChooser.ExtensionFilter(MainFrame.strings[103], new String[] { MainFrame.strings[14] }));
        final FileChooserResult result = DirectoryChooserDialog.choose(FileChooserMode.OPEN_MULTIPLE, MainFrame.lastDirectory, null, filters, null, new Messages(MainFrame.strings[84]));
        if (!result.isApproved() || result.getFile() == null) {
            return;
        }
        final Book book = Application.getBook();
        // The parent of the chosen file becomes the starting folder for both choosers next time.
        MainFrame.lastDirectory = result.getFile().getParentFile();
        // The target document and its name prompt come before the progress dialog, so the prompt
        // shows first.
        final Document3 document = this.createDocument(book, this.promptText());
        final ProgressHost host = (ProgressHost)this.model.getProgressHost();
        final ProgressDialog3 progress = new ProgressDialog3(host);
        progress.setTitle(Messages.get(MainFrame.strings[85], new Object[0]));
        // Receives progress fractions from ActionHandler.importFiles; each call sets the bar and
        // the same status text.
        final Consumer<Float> consumer = f -> {
            progress.setProgress(f);
            progress.setStatus(Messages.get(MainFrame.strings[2], new Object[0]));
        };
        try {
            // With no ActionHandler nothing is started and the progress entry is never added.
            if (this.actions != null) {
                host.addProgress(progress);
                progress.start();
                // runAsync runs the import on the common fork-join pool. The follow-up stage is
                // handed to SwingUtilities.invokeLater, so the dialog, findings update and toolbar
                // changes run on the event thread. If the import throws, that stage is skipped,
                // and the progress entry stays registered.
                CompletableFuture.runAsync(() -> this.actions.importFiles(result.getFiles(), document, this.boxChecked, consumer)).thenApplyAsync(ignored -> {
                    new FindingsDialog(this.frame, this.actions).show();
                    this.actions.getFindingsView().update(this.actions.getFindings(), this.actions.getFiles(), this.actions.getStatistics());
                    final Component[] components = this.toolBar.getComponents();
                    for (int length = components.length, i = 0; i < length; ++i) {
                        final Component component = components[i];
                        // Enables the toolbar components carrying this table name that were
                        // disabled; the comparison uses equals.
                        if (MainFrame.strings[102].equals(component.getName()) && !component.isEnabled()) {
                            component.setEnabled(true);
                        }
                    }
                    progress.setStatus(Messages.get(MainFrame.strings[56], new Object[0]));
                    // Removing the progress from its host ends the dialog's life after the final
                    // status is set.
                    host.removeProgress(progress);
                    return true;
                }, SwingUtilities::invokeLater);
            }
        }
        catch (NumberFormatException ex3) {
            throw ex3;
        }
    }
    
    /**
     * Creates a fresh clip source for TagType.TagElements with its access attributes and 0 as the
     * long argument. Blank text yields the source's root document. Any other text creates a
     * document from it over the range 0 to the source length.
     */
    private Document3 createDocument(final Book book, final String text) {
        final TagType tagElements = TagType.TagElements;
        final Attributes2 attributes = AccessCheck.attributesFor(tagElements);
        final ClipSource source = book.getValueSource().createSource(tagElements.getName(), tagElements.getType(), 0L, attributes);
        try {
            if (CollectionUtils.isBlank(text)) {
                return source.getRoot();
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
        return source.getDocuments().create(text, 0, source.getLength(), null);
    }
    
    /**
     * Concatenates table strings, localized messages and five icon descriptions in a fixed order;
     * prefix opens each localized section and suffix closes it. The modeFlag result is read first,
     * and when it is nonzero (mode 0), each call flips Checks' enabled state after assembly.
     */
    public String buildSummary() {
        final String title = Messages.get(MainFrame.strings[17], new Object[0]);
        final String prefix = MainFrame.strings[47];
        final String suffix = prefix + MainFrame.strings[44];
        String summary = MainFrame.strings[109] + MainFrame.strings[31];
        summary = summary + MainFrame.strings[72];
        summary = summary + MainFrame.strings[41];
        summary = summary + MainFrame.strings[8];
        summary = summary + MainFrame.strings[42];
        summary = summary + MainFrame.strings[10];
        summary = summary + MainFrame.strings[0];
        final int flag = modeFlag();
        summary = summary + MainFrame.strings[36];
        summary = summary + title;
        summary = summary + MainFrame.strings[54];
        summary = summary + MainFrame.strings[71];
        summary = summary + MainFrame.strings[74];
        summary = summary + Messages.get(MainFrame.strings[20], new Object[0]);
        summary = summary + suffix;
        summary = summary + MainFrame.strings[46];
        // Both limits are formatted once and reused across the sections below.
        final String lowerFormatted = String.format(MainFrame.strings[69], Settings.getLowerLimit());
        final String upperFormatted = String.format(MainFrame.strings[68], Settings.getUpperLimit());
        // Each description is empty when lookupDescription fails, so the summary still builds.
        final String firstIcon = this.lookupDescription(MainFrame.strings[89]);
        summary = summary + MainFrame.strings[32] + firstIcon + MainFrame.strings[105] + prefix;
        summary = summary + Messages.get(MainFrame.strings[106], MainFrame.strings[58], upperFormatted);
        summary = summary + suffix;
        final String secondIcon = this.lookupDescription(MainFrame.strings[63]);
        summary = summary + MainFrame.strings[107] + secondIcon + MainFrame.strings[82] + prefix;
        summary = summary + Messages.get(MainFrame.strings[76], MainFrame.strings[26], lowerFormatted, upperFormatted);
        summary = summary + suffix;
        final String thirdIcon = this.lookupDescription(MainFrame.strings[108]);
        summary = summary + MainFrame.strings[107] + thirdIcon + MainFrame.strings[82] + prefix;
        summary = summary + Messages.get(MainFrame.strings[73], MainFrame.strings[39], lowerFormatted);
        summary = summary + suffix;
        summary = summary + MainFrame.strings[62];
        summary = summary + MainFrame.strings[65];
        summary = summary + MainFrame.strings[99];
        summary = summary + MainFrame.strings[67];
        summary = summary + Messages.get(MainFrame.strings[13], new Object[0]);
        summary = summary + suffix;
        summary = summary + MainFrame.strings[4];
        final String fourthIcon = this.lookupDescription(MainFrame.strings[11]);
        summary = summary + MainFrame.strings[107] + fourthIcon + MainFrame.strings[82] + prefix;
        summary = summary + Messages.get(MainFrame.strings[53], MainFrame.strings[88]);
        summary = summary + suffix;
        final String fifthIcon = this.lookupDescription(MainFrame.strings[18]);
        summary = summary + MainFrame.strings[107] + fifthIcon + MainFrame.strings[82] + prefix;
        summary = summary + Messages.get(MainFrame.strings[33], MainFrame.strings[57]);
        summary = summary + suffix;
        summary = summary + MainFrame.strings[65];
        summary = summary + MainFrame.strings[65];
        summary = summary + MainFrame.strings[99];
        summary = summary + MainFrame.strings[67];
        summary = summary + Messages.get(MainFrame.strings[55], new Object[0]);
        summary = summary + MainFrame.strings[65];
        summary = summary + Messages.get(MainFrame.strings[16], new Object[0]);
        summary = summary + suffix;
        summary = summary + MainFrame.strings[40];
        summary = summary + MainFrame.strings[35];
        if (flag != 0) {
            Checks.setEnabled(!Checks.isEnabled());
        }
        return summary;
    }
    
    /**
     * Maps key to an icon name through Settings, loads that icon at 32 pixels and takes its
     * description with one substring replaced. The replaced text is returned only when mode is
     * nonzero. A null description, or mode 0, logs the key as an error and returns an empty
     * string.
     */
    private String lookupDescription(final String key) {
        final int mode = getMode();
        final String iconName = (String)Settings.iconNames.get(key);
        final String description = IconLoader.load("", iconName, 32).getDescription();
        if (description != null) {
            final String replaced = description.replace(MainFrame.strings[79], MainFrame.strings[111]);
            if (mode != 0) {
                return replaced;
            }
        }
        Log.logger.error(MainFrame.strings[75] + key);
        return "";
    }
    
    /**
     * Shared static switch read by importFile, lookupDescription and, through modeFlag,
     * buildSummary.
     */
    public static void setMode(final int mode) {
        MainFrame.mode = mode;
    }
    
    public static int getMode() {
        return MainFrame.mode;
    }
    
    // 84 while no mode is set, 0 otherwise
    public static int modeFlag() {
        // mode is 119 after class initialization, so this returns 0 until setMode(0) is called.
        if (getMode() != 0) {
            return 0;
        }
        return 84;
    }
    
    /**
     * Has no initializer, so the value set by setMode during static initialization stays.
     */
    private static int mode;
    /**
     * 112 entries, filled once by the static initializer and interned, so identical entries are
     * the same object.
     */
    private static final String[] strings;
    
    static {
        // decodes the string table: two parts, each a run of length-prefixed chunks
        final String[] decoded = new String[112];
        // Next free slot in decoded.
        int count = 0;
        String data = "";
        // The first part starts with a chunk length of 6 and key 51.
        int chunkLength = 6;
        int key = 51;
        boolean lastPart = false;
        // Sets mode during class initialization, before any instance exists.
        setMode(119);
        int offset = 0;
        while (true) {
            // Takes the current chunk of chunkLength characters starting at offset.
            final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; ++index) {
                final int salt;
                // The salt repeats every seven characters of a chunk.
                switch (index % 7) {
                    case 0: {
                        salt = 33;
                        break;
                    }
                    case 1: {
                        salt = 90;
                        break;
                    }
                    case 2: {
                        salt = 60;
                        break;
                    }
                    case 3: {
                        salt = 97;
                        break;
                    }
                    case 4: {
                        salt = 68;
                        break;
                    }
                    case 5: {
                        salt = 118;
                        break;
                    }
                    default: {
                        salt = 89;
                        break;
                    }
                }
                // Each character is XORed with key XOR salt, and the char cast keeps the low 16
                // bits.
                chars[index] = (char)(chars[index] ^ (key ^ salt));
            }
            // Interning makes identical entries share one object, which the reference comparison
            // in the constructor depends on.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // After a chunk, the next character gives the next chunk's length and is skipped.
            if (offset < data.length()) {
                chunkLength = data.charAt(offset);
                ++offset;
                continue;
            }
            // The second time the data runs out, decoding ends.
            if (lastPart) {
                break;
            }
            // Switches to the second part with key 113 and an opening chunk length of 5, appending
            // to the same array.
            lastPart = true;
            data = "";
            chunkLength = 5;
            key = 113;
            offset = 0;
        }
        // strings is assigned only after all entries are decoded.
        strings = decoded;
        MainFrame.lastDirectory = null;
        MainFrame.alwaysOnTop = false;
        MainFrame.windowSize = new Dimension(1000, 800);
        // Must come after strings is assigned, because it reads entry 52.
        defaultTags = new String[] { MainFrame.strings[52] };
    }
}

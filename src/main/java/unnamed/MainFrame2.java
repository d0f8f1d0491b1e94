/*
 * Builds the application's main window: one frame that owns a Session3, lays out up to nine
 * searchable element tables, a scrolling content panel and a navigation tree as tabs, and adds a
 * toolbar whose buttons depend on the license type. The constructor does all of the layout work
 * and may run only once, because it records itself in a static instance that getInstance,
 * notifyChanged and dispatchEvent use later. Session time events resize the content panel, and
 * file-open events go to loadFile, which reads a trace into the session and refreshes the view.
 * Displayed text comes from a static string table filled when the class loads and from the label
 * attributes passed to the constructor.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * The frame is both a listener on the shared AppContext and an observer of its own session. The
 * constructor registers it with both before any panel or table exists.
 */
public class MainFrame2 extends JFrame implements EventObserver, EventListener2
{
    /**
     * Compile-time constant that is always true.
     */
    public static final boolean enabled = true;
    public static final String appTitle;
    /**
     * Not final: the static initializer sets it to 30, and every scroll pane built here uses it as
     * its vertical unit increment. A change takes effect the next time one of those increments is
     * set, such as on the next time update.
     */
    public static int scrollIncrement;
    /**
     * The six file filters are extension filters whose descriptions and extensions come from the
     * string table in the static initializer. They are public so that other classes can share them
     * in file choosers.
     */
    public static final FileFilter dataFileFilter;
    public static final FileFilter textFileFilter;
    public static final FileFilter imageFileFilter;
    public static final FileFilter audioFileFilter;
    public static final FileFilter archiveFileFilter;
    public static final FileFilter exportFileFilter;
    /**
     * Search keys used for panel 1 when its configuration has no header entry. defaultKeys plays
     * the same role for every other panel.
     */
    protected static final String[] defaultHeaders;
    protected static final String[] defaultKeys;
    /**
     * Created near the end of the constructor, after all tables. It is null while the tables are
     * being built.
     */
    ContentPanel2 contentPanel = null;
    private Settings4 settings = null;
    Session3 session = null;
    JRadioButton alwaysOnTopToggle = null;
    /**
     * Replaced by the constructor argument. lookupLabel and lookupText return an empty string when
     * it is null.
     */
    private Attributes2 labels = new Attributes2();
    private JScrollPane mainScroll;
    /**
     * Set to the result of session.loadTrace by loadFile and forced to true by notifyChanged.
     * isModified reports it.
     */
    boolean modified = false;
    private JTabbedPane tabs;
    /**
     * Maps a tab key to its position in the tabbed pane. Positions are handed out in the order
     * tabs are added, so they match JTabbedPane indices only as long as no tab is inserted or
     * removed later.
     */
    private HashMap<String, Integer> tabIndices = new HashMap<>();
    private ElementTableD elementTableD;
    private ElementTableC elementTableC;
    private ElementTableB elementTableB;
    private ElementTableE elementTableE;
    private ElementTableF elementTableF;
    NavTree navTree = null;
    IntervalListener intervalListener;
    private ResultTreeModel treeModel;
    private ElementTableG elementTableG;
    private DocumentTreeTable documentTreeTable;
    private ExtraElementTable extraElementTable;
    JButton toggleButton;
    /**
     * The initializer equals one frame at 60 fps, but the constructor calls setFrameRate(30f)
     * before the value is read. The interval listener therefore starts from a value of about 33.3
     * million nanoseconds.
     */
    private long frameIntervalNanos = 16_666_667;
    /**
     * Set once in the constructor under the class lock. A later construction attempt throws
     * instead of replacing it.
     */
    private static MainFrame2 instance;
    /**
     * Lookup table of 206 entries filled by the static initializer. All titles, tooltips, keys and
     * layout constraints in this class index into it.
     */
    private static final String[] strings;
    /**
     * Clamps the rate to the range 0.1 to 60 and stores the period in nanoseconds. For example, 30
     * fps gives 1/30 s, about 33,333,333 ns. An input of 0 or below becomes 0.1, a 10-second
     * period, so the division never sees zero.
     */
    private void setFrameRate(float fps) {
        fps = CollectionUtils.clamp(fps, 0.1f, 60.0f);
        frameIntervalNanos = (long) (1.0f / fps * 1e9f);
    }
    /**
     * Builds the whole window in a fixed order: singleton check, session wiring, the eight
     * always-built table panels, the licensed ninth panel, the content panel, the nav tree, the
     * toolbar, the tabs, and finally the interval listener. Later steps use objects from earlier
     * ones: the tabs add the panels, and the interval listener needs the content panel and nav
     * tree.
     */
    public MainFrame2(Settings4 settings, Attributes2 labels) {

        // The check and the assignment happen under one lock, so two threads constructing frames
        // at the same time cannot both pass the check.
        synchronized (MainFrame2.class) {
            if (instance != null)
                throw new IllegalStateException(strings[168]);
            instance = this;
        }
        this.labels = labels;
        this.settings = settings;
        // The session is created from the settings and then handed back to them. Other code
        // reaching the session through Settings4 or AppContext sees the same object this frame
        // uses.
        session = new Session3(this.settings);
        this.settings.setSession(session);

        AppContext.getInstance().setSession(session);
        AppContext.getInstance().addListener(this);
        session.addObserver((EventObserver) this);
        // Initial bounds of 1000 by 1000. getWidth and getHeight later size the scroll panes and
        // preferred sizes from these values, because the frame is not yet shown or packed.
        setBounds(0, 0, 1000, 1000);
        setTitle(strings[19]);
        final URL url = ResourceLocator.resolvePathUrl(strings[33]);
        setIconImage(Toolkit.getDefaultToolkit().getImage(url));
        // Closing the window disposes only this frame rather than exiting the JVM.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Must run before the interval listener is built further down, which turns
        // frameIntervalNanos into whole milliseconds.
        setFrameRate(30f);

        // The first tree model also receives the listeners added for the other panels
        final ResultTreeModel firstModel;
        final JPanel elementPanel;
        final JPanel elementPanelB;
        final JPanel elementPanelC;
        final JPanel elementPanelD;
        final JPanel elementPanelE;
        final JPanel elementPanelF;
        final JPanel elementPanelG;
        final JPanel documentTreePanel;
        // Read in panel 7 and then reused as the highlight flag for panels 8 and 9. It is declared
        // out here so those later blocks can see it.
        final boolean seventhEnabled;

        // --- Create Panel 1 ---
        {
            // Each panel block follows the same pattern. It takes its store and column model from
            // the session, reads that panel's configuration, and builds a ResultTreeModel and
            // table. It installs the primary-column renderer and registers the table, sets
            // 20-pixel expand and collapse icons, and turns on row sorting. Last, it wraps a
            // search bar and the table in a BorderLayout panel. Config getters whose results are
            // not kept are still called in the same order.
            final ElementStore storeH = session.getElementStore();
            final ColumnModel mapperA = storeH.getColumnModel();
            final String[] headers = ConfigStore.getFirstItems();

            final boolean useHighlightFlag = ConfigStore.isFirstEnabled();
            final int logLevel = ConfigStore.getFirstSize();
            ConfigStore.getFirstTitle();
            final Attributes2 metaClasses = ColumnFactory.createLayout(headers);
            final Attributes2 familyNames = ColumnFactory.createStyles(headers);
            final ArrayList fields = ConfigStore.getFirstEntries();
            final Attributes2 treeNode = ConfigStore.getFirstChild();
            // Kept in the outer variable so that the later panel blocks can attach their
            // TreeListener instances to this model.
            firstModel = new ResultTreeModel(mapperA, headers);
            firstModel.addTreeModelListener(new TreeListener());
            final ElementTable tbl = new ElementTable(
                storeH, firstModel, headers, ConfigStore.source,
                useHighlightFlag, logLevel, metaClasses, familyNames, fields, treeNode
            );
            // A value of -1 means the table has no primary column, and the default renderer stays.
            // Any exception while installing the renderer is logged at debug level only, so
            // construction continues with the default renderer.
            int primaryColumn = tbl.getPrimaryColumn();
            if (primaryColumn != -1) {
                PrimaryColumnRenderer cellRenderer = new PrimaryColumnRenderer(tbl);
                try {
                    tbl.getColumnModel().getColumn(primaryColumn).setCellRenderer(cellRenderer);
                } catch (Exception e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
            }
            // Panels 1 to 3 register their tables with the session. Panels 4 to 9 instead call
            // setTable on their own store after the session has registered the store itself.
            session.setElementTable(tbl);
            tbl.setExpandedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[4])), 20));
            tbl.setCollapsedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[131])), 20));
            // The row sorter is enabled after the custom renderer is set. Sorting then reorders
            // view rows, and the renderer still applies to the primary column.
            tbl.setAutoCreateRowSorter(true);

            String rawHeaders = (String) ConfigStore.source.getValue(strings[74]);
            // Uses the configured value when the configuration source has one. Otherwise the
            // search bar falls back to the static defaultHeaders pair.
            String[] availableKeys = (rawHeaders != null) ? rawHeaders.split("") : defaultHeaders;

            final SearchBar searchPanel = new SearchBar(settings, availableKeys);
            // The table listens to its own search bar, so typed searches reach only this panel's
            // table.
            searchPanel.addSearchListener(tbl);

            elementPanel = new JPanel(new BorderLayout());
            elementPanel.add(searchPanel, strings[128]);
            elementPanel.add(new JScrollPane(tbl), strings[190]);
        }

        // --- Create Panel 2 ---
        {
            final ElementStoreB storeB = session.getElementStoreB();
            final ColumnModel mapperB = storeB.getColumnModel();
            final String[] headers = ConfigStore.getSecondItems();
            final boolean useHighlightFlag = ConfigStore.isSecondEnabled();
            final int logLevel = ConfigStore.getSecondSize();
            ConfigStore.getSecondTitle();
            final Attributes2 metaClasses = ColumnFactory.createLayout(headers);
            final Attributes2 familyNames = ColumnFactory.createStyles(headers);
            ConfigStore.getSecondEntries();
            ConfigStore.getFirstChild();
            // Assigned to the treeModel field rather than a local. Panel 3 assigns the same field
            // again.
            treeModel = new ResultTreeModel(mapperB, headers);
            firstModel.addTreeModelListener(new TreeListener());
            elementTableB = new ElementTableB(
                storeB, treeModel, headers, ConfigStore.source,
                useHighlightFlag, logLevel, metaClasses, familyNames, null, null);
            int primaryColumn = elementTableB.getPrimaryColumn();
            if (primaryColumn != -1) {
                PrimaryColumnRenderer cellRenderer = new PrimaryColumnRenderer(elementTableB);
                try {
                    elementTableB.getColumnModel().getColumn(primaryColumn).setCellRenderer(cellRenderer);
                } catch (Exception e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
            }
            session.setElementTableB(elementTableB);
            elementTableB.setExpandedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[113])), 20));
            elementTableB.setCollapsedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[16])), 20));
            elementTableB.setAutoCreateRowSorter(true);

            String rawHeaders = (String) ConfigStore.source.getValue(strings[170]);
            String[] availableKeys = (rawHeaders != null) ? rawHeaders.split("") : defaultKeys;

            final SearchBar searchPanel = new SearchBar(settings, availableKeys);
            searchPanel.addSearchListener(elementTableB);

            elementPanelB = new JPanel(new BorderLayout());
            elementPanelB.add(searchPanel, strings[158]);
            elementPanelB.add(new JScrollPane(elementTableB), strings[191]);
        }

        // --- Create Panel 3 ---
        {
            final ElementStoreC storeC = session.getElementStoreC();
            final ColumnModel mapperC = storeC.getColumnModel();
            final String[] headers = ConfigStore.getThirdItems();
            final boolean useHighlightFlag = ConfigStore.isThirdEnabled();
            final int logLevel = ConfigStore.getThirdSize();
            ConfigStore.getThirdTitle();
            final Attributes2 metaClasses = ColumnFactory.createLayout(headers);
            final Attributes2 familyNames = ColumnFactory.createStyles(headers);
            ConfigStore.getSecondEntries();
            ConfigStore.getFirstChild();
            treeModel = new ResultTreeModel(mapperC, headers);
            firstModel.addTreeModelListener(new TreeListener());
            elementTableC = new ElementTableC(
                storeC, treeModel, headers, ConfigStore.source,
                useHighlightFlag, logLevel, metaClasses, familyNames, null, null);
            int primaryColumn = elementTableC.getPrimaryColumn();
            if (primaryColumn != -1) {
                PrimaryColumnRenderer cellRenderer = new PrimaryColumnRenderer(elementTableC);
                try {
                    elementTableC.getColumnModel().getColumn(primaryColumn).setCellRenderer(cellRenderer);
                } catch (Exception e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
            }
            session.setElementTableC(elementTableC);
            elementTableC.setExpandedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[113])), 20));
            elementTableC.setCollapsedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[16])), 20));
            elementTableC.setAutoCreateRowSorter(true);

            String rawHeaders = (String) ConfigStore.source.getValue(strings[55]);
            String[] availableKeys = (rawHeaders != null) ? rawHeaders.split("") : defaultKeys;

            final SearchBar searchPanel = new SearchBar(settings, availableKeys);
            searchPanel.addSearchListener(elementTableC);

            elementPanelC = new JPanel(new BorderLayout());
            elementPanelC.add(searchPanel, strings[158]);
            elementPanelC.add(new JScrollPane(elementTableC), strings[191]);
        }

        // --- Create Panel 4 ---
        {
            final ElementStoreD storeD = session.getElementStoreD();
            // From panel 4 on, the store is registered with the session before its table exists.
            // The table is attached to the store later with setTable.
            session.registerElementStoreD(storeD);
            final ColumnModel mapperD = storeD.getColumnModel();
            final String[] headers = ConfigStore.getFourthItems();
            final boolean useHighlightFlag = ConfigStore.isFourthEnabled();
            final int logLevel = ConfigStore.getFourthSize();
            ConfigStore.getFourthTitle();
            final Attributes2 metaClasses = ColumnFactory.createLayout(headers);
            final Attributes2 familyNames = ColumnFactory.createStyles(headers);
            final ArrayList fields = ConfigStore.getFourthEntries();
            ConfigStore.getFirstChild();
            final ResultTreeModel model = new ResultTreeModel(mapperD, headers);
            firstModel.addTreeModelListener(new TreeListener());
            elementTableD = new ElementTableD(
                    storeD, model, headers, ConfigStore.source,
                    useHighlightFlag, logLevel, metaClasses, familyNames, fields, null
            );

            int primaryColumn = elementTableD.getPrimaryColumn();
            if (primaryColumn != -1) {
                PrimaryColumnRenderer cellRenderer = new PrimaryColumnRenderer(elementTableD);
                try {
                    elementTableD.getColumnModel().getColumn(primaryColumn).setCellRenderer(cellRenderer);
                } catch (Exception e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
            }
            storeD.setTable(elementTableD);
            elementTableD.setExpandedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[113])), 20));
            elementTableD.setCollapsedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[16])), 20));
            elementTableD.setAutoCreateRowSorter(true);

            String rawHeaders = (String) ConfigStore.source.getValue(strings[25]);
            String[] availableKeys = (rawHeaders != null) ? rawHeaders.split("") : defaultKeys;

            final SearchBar searchPanel = new SearchBar(settings, availableKeys);
            searchPanel.addSearchListener(elementTableD);

            elementPanelD = new JPanel(new BorderLayout());
            elementPanelD.add(searchPanel, strings[158]);
            elementPanelD.add(new JScrollPane(elementTableD), strings[191]);
        }

        // --- Create Panel 5 ---
        {
            final ElementStoreE storeE = session.getElementStoreE();
            session.registerElementStoreE(storeE);
            final ColumnModel mapperE = storeE.getColumnModel();
            final String[] headers = ConfigStore.getFifthItems();
            final boolean useHighlightFlag = ConfigStore.isFifthEnabled();
            final int logLevel = ConfigStore.getFifthSize();
            ConfigStore.getFifthTitle();
            final Attributes2 metaClasses = ColumnFactory.createLayout(headers);
            final Attributes2 familyNames = ColumnFactory.createStyles(headers);
            final ArrayList fields = ConfigStore.getFifthEntries();
            // Panel 5 passes its own child attributes as the tree-node argument, as panels 1, 8
            // and 9 do. Panels 4, 6 and 7 pass null.
            final Attributes2 treeNode = ConfigStore.getFifthChild();
            final ResultTreeModel model = new ResultTreeModel(mapperE, headers);
            firstModel.addTreeModelListener(new TreeListener());
            elementTableE = new ElementTableE(
                    storeE, model, headers, ConfigStore.source,
                    useHighlightFlag, logLevel, metaClasses, familyNames, fields, treeNode
            );

            int primaryColumn = elementTableE.getPrimaryColumn();
            if (primaryColumn != -1) {
                PrimaryColumnRenderer cellRenderer = new PrimaryColumnRenderer(elementTableE);
                try {
                    elementTableE.getColumnModel().getColumn(primaryColumn).setCellRenderer(cellRenderer);
                } catch (Exception e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
            }
            storeE.setTable(elementTableE);
            elementTableE.setExpandedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[113])), 20));
            elementTableE.setCollapsedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[16])), 20));
            elementTableE.setAutoCreateRowSorter(true);

            String rawHeaders = (String) ConfigStore.source.getValue(strings[41]);
            String[] availableKeys = (rawHeaders != null) ? rawHeaders.split("") : defaultKeys;
            final SearchBar searchPanel = new SearchBar(settings, availableKeys);
            searchPanel.addSearchListener(elementTableE);

            elementPanelE = new JPanel(new BorderLayout());
            elementPanelE.add(searchPanel, strings[158]);
            elementPanelE.add(new JScrollPane(elementTableE), strings[191]);
        }

        // --- Create Panel 6 ---
        {
            final ElementStoreF storeF = session.getElementStoreF();
            session.registerElementStoreF(storeF);
            final ColumnModel mapperF = storeF.getColumnModel();
            final String[] headers = ConfigStore.getSixthItems();
            final boolean useHighlightFlag = ConfigStore.isSixthEnabled();
            final int logLevel = ConfigStore.getSixthSize();
            ConfigStore.getSixthTitle();
            final Attributes2 metaClasses = ColumnFactory.createLayout(headers);
            final Attributes2 familyNames = ColumnFactory.createStyles(headers);
            final ArrayList fields = ConfigStore.getSixthEntries();
            ConfigStore.getFirstChild();
            final ResultTreeModel model = new ResultTreeModel(mapperF, headers);
            firstModel.addTreeModelListener(new TreeListener());
            elementTableF = new ElementTableF(
                    storeF, model, headers, ConfigStore.source,
                    useHighlightFlag, logLevel, metaClasses, familyNames, fields, null
            );

            int primaryColumn = elementTableF.getPrimaryColumn();
            if (primaryColumn != -1) {
                PrimaryColumnRenderer cellRenderer = new PrimaryColumnRenderer(elementTableF);
                try {
                    elementTableF.getColumnModel().getColumn(primaryColumn).setCellRenderer(cellRenderer);
                } catch (Exception e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
            }
            storeF.setTable(elementTableF);
            elementTableF.setExpandedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[113])), 20));
            elementTableF.setCollapsedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[16])), 20));
            elementTableF.setAutoCreateRowSorter(true);

            String rawHeaders = (String) ConfigStore.source.getValue(strings[35]);
            String[] availableKeys = (rawHeaders != null) ? rawHeaders.split("") : defaultKeys;
            final SearchBar searchPanel = new SearchBar(settings, availableKeys);
            searchPanel.addSearchListener(elementTableF);

            elementPanelF = new JPanel(new BorderLayout());
            elementPanelF.add(searchPanel, strings[158]);
            elementPanelF.add(new JScrollPane(elementTableF), strings[191]);
        }

        // --- Create Panel 7 ---
        {
            final ElementStoreG store = session.getElementStoreG();
            session.registerElementStoreG(store);
            final ColumnModel mapper = store.getColumnModel();
            final String[] headers = ConfigStore.getSeventhItems();
            // Also kept in the outer seventhEnabled variable, because panels 8 and 9 pass it to
            // their tables.
            seventhEnabled = ConfigStore.isSeventhEnabled();
            final int logLevel = ConfigStore.getSeventhSize();
            ConfigStore.getSeventhTitle();
            final Attributes2 metaClasses = ColumnFactory.createLayout(headers);
            final Attributes2 familyNames = ColumnFactory.createStyles(headers);
            final ArrayList fields = ConfigStore.getSeventhEntries();
            ConfigStore.getFirstChild();
            final ResultTreeModel model = new ResultTreeModel(mapper, headers);
            firstModel.addTreeModelListener(new TreeListener());
            elementTableG = new ElementTableG(
                    store, model, headers, ConfigStore.source,
                    seventhEnabled, logLevel, metaClasses, familyNames, fields, null
            );

            int primaryColumn = elementTableG.getPrimaryColumn();
            if (primaryColumn != -1) {
                PrimaryColumnRenderer cellRenderer = new PrimaryColumnRenderer(elementTableG);
                try {
                    elementTableG.getColumnModel().getColumn(primaryColumn).setCellRenderer(cellRenderer);
                } catch (Exception e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
            }
            store.setTable(elementTableG);
            elementTableG.setExpandedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[113])), 20));
            elementTableG.setCollapsedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[16])), 20));
            elementTableG.setAutoCreateRowSorter(true);

            String rawHeaders = (String) ConfigStore.source.getValue(strings[77]);
            String[] availableKeys = (rawHeaders != null) ? rawHeaders.split("") : defaultKeys;

            final SearchBar searchPanel = new SearchBar(settings, availableKeys);
            searchPanel.addSearchListener(elementTableG);

            elementPanelG = new JPanel(new BorderLayout());
            elementPanelG.add(searchPanel, strings[158]);
            elementPanelG.add(new JScrollPane(elementTableG), strings[191]);
        }

        // --- Create Panel 8 ---
        {

            final DocumentTree storeG = session.getDocumentTree();
            session.registerDocumentTree(storeG);
            final ColumnModel mapperF = storeG.getColumnModel();
            final String[] headers = ConfigStore.getEighthItems();
            ConfigStore.isEighthEnabled();
            final int logLevel = ConfigStore.getEighthSize();
            ConfigStore.getEighthTitle();
            final Attributes2 metaClasses = ColumnFactory.createLayout(headers);
            final Attributes2 familyNames = ColumnFactory.createStyles(headers);
            final ArrayList fields = ConfigStore.getEighthEntries();
            final Attributes2 treeNode = ConfigStore.getEighthChild();
            final ResultTreeModel model = new ResultTreeModel(mapperF, headers);
            firstModel.addTreeModelListener(new TreeListener());
            documentTreeTable = new DocumentTreeTable(
                    storeG, model, headers, ConfigStore.source,
                    seventhEnabled, logLevel, metaClasses, familyNames, fields, treeNode
            );

            int primaryColumn = documentTreeTable.getPrimaryColumn();
            if (primaryColumn != -1) {
                PrimaryColumnRenderer cellRenderer = new PrimaryColumnRenderer(documentTreeTable);
                try {
                    documentTreeTable.getColumnModel().getColumn(primaryColumn).setCellRenderer(cellRenderer);
                } catch (Exception e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
            }
            storeG.setTable(documentTreeTable);
            documentTreeTable.setExpandedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[113])), 20));
            documentTreeTable.setCollapsedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[16])), 20));
            documentTreeTable.setAutoCreateRowSorter(true);
            // Only the document tree table turns on horizontal scrolling. Its columns can then
            // keep their widths inside the scroll pane instead of being squeezed to fit.
            documentTreeTable.setHorizontalScrollEnabled( true );
            String rawHeaders = (String) ConfigStore.source.getValue(strings[141]);
            String[] availableKeys = (rawHeaders != null) ? rawHeaders.split("") : defaultKeys;

            final SearchBar searchPanel = new SearchBar(settings, availableKeys);
            searchPanel.addSearchListener(documentTreeTable);

            documentTreePanel = new JPanel(new BorderLayout());
            documentTreePanel.add(searchPanel, strings[158]);
            documentTreePanel.add(new JScrollPane(documentTreeTable), strings[191]);
        }


        // --- Create Panel 9 ---
        JPanel extraPanel = null;
        // The ninth panel exists only under an extended license. Otherwise extraPanel and
        // extraElementTable stay null, and the matching tab further down is skipped under the same
        // condition.
        if (LicenseTypeStore.isExtended()){
            final ExtraElementStore storeG = session.getExtraElementStore();
            session.registerExtraElementStore(storeG);
            final ColumnModel mapperF = storeG.getColumnModel();
            final String[] headers = ConfigStore.getNinthItems();
            ConfigStore.isNinthEnabled();
            final int logLevel = ConfigStore.getNinthSize();
            ConfigStore.getNinthTitle();
            final Attributes2 metaClasses = ColumnFactory.createLayout(headers);
            final Attributes2 familyNames = ColumnFactory.createStyles(headers);
            // This block reads the eighth panel's entry list, while the rest of its configuration
            // comes from the ninth-panel getters.
            final ArrayList fields = ConfigStore.getEighthEntries();
            final Attributes2 treeNode = ConfigStore.getNinthChild();
            final ResultTreeModel model = new ResultTreeModel(mapperF, headers);
            firstModel.addTreeModelListener(new TreeListener());
            extraElementTable = new ExtraElementTable(
                    storeG, model, headers, ConfigStore.source,
                    seventhEnabled, logLevel, metaClasses, familyNames, fields, treeNode
            );

            int primaryColumn = extraElementTable.getPrimaryColumn();
            if (primaryColumn != -1) {
                PrimaryColumnRenderer cellRenderer = new PrimaryColumnRenderer(extraElementTable);
                try {
                    extraElementTable.getColumnModel().getColumn(primaryColumn).setCellRenderer(cellRenderer);
                } catch (Exception e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
            }
            storeG.setTable(extraElementTable);
            extraElementTable.setExpandedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[113])), 20));
            extraElementTable.setCollapsedIcon(StyleRegistry.scaledIcon(ResourceLocator.resolvePathUrl((String) settings.getResources().getValue(strings[16])), 20));
            extraElementTable.setAutoCreateRowSorter(true);

            String rawHeaders = (String) ConfigStore.source.getValue(strings[62]);
            String[] availableKeys = (rawHeaders != null) ? rawHeaders.split("") : defaultKeys;

            final SearchBar searchPanel = new SearchBar(settings, availableKeys);
            searchPanel.addSearchListener(extraElementTable);

            extraPanel = new JPanel(new BorderLayout());
            extraPanel.add(searchPanel, strings[158]);
            extraPanel.add(new JScrollPane(extraElementTable), strings[191]);
        }

        // --- Create Panel main ---
        contentPanel = new ContentPanel2(this);
        JPanel mainPanel = new JPanel();

        mainPanel.setLayout(new MigLayout("", strings[28], strings[70]));

        mainScroll = new JScrollPane(contentPanel);
        // The horizontal bar is never shown and the vertical bar always is. The content panel
        // keeps the frame's width and grows only in height through computeHeight.
        mainScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        mainScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The scroll pane must be known to the content panel before computeHeight runs on the next
        // line, which may depend on the visible viewport.
        contentPanel.setScrollPane(mainScroll);
        contentPanel.computeHeight();
        // Sized from the frame's initial 1000 by 1000 bounds. The same dimension becomes the
        // content panel's preferred size once the toolbar is built.
        Dimension pDim = new  Dimension(getWidth(), getHeight());
        mainScroll.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
        mainScroll.setSize(pDim);
        mainPanel.add(mainScroll, strings[60]);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);

        JButton refreshBtn =
            new JButton(strings[172]);
        // Flips the session between active and inactive and shows the matching button text. It
        // then refreshes the view with ContentPanel2's static view parameters. The preferred
        // height is recomputed so the scroll pane's range follows the new content, and the frame
        // is repainted.
        refreshBtn.addActionListener(e -> {
            if(getSession().isActive()){
                getSession().setActive(false);
                refreshBtn.setText( strings[6]);
            } else{
                getSession().setActive(true);
                refreshBtn.setText( strings[133]);
            }
            session.updateView(ContentPanel2.viewStart, ContentPanel2.viewEnd, ContentPanel2.viewBase, ContentPanel2.viewStep, ContentPanel2.viewHeight, ContentPanel2.viewMargin);
            int pHeight2 =contentPanel.computeHeight();
            Dimension pDim2 = new  Dimension(getWidth(), pHeight2);
            contentPanel.setPreferredSize(pDim2);
            MainFrame2.this.repaint();
        });
        toolBar.add(refreshBtn);
        mainPanel.add(toolBar, strings[5]);
        contentPanel.setPreferredSize(pDim);

        // create panel nav
        navTree = null;
        // The session's nav selection is cleared before the tree is created, so the new NavTree
        // does not start from an earlier selection.
        session.setNavSelection((NavSelection) null);
        navTree = new NavTree(this, null);
        JScrollPane treePanel =  new JScrollPane(navTree);
        treePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        treePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        navTree.setScrollPane(treePanel);
        // The tree gets the frame's width and its own computed height as preferred size. The
        // vertical bar then covers the whole tree, and no horizontal bar is ever shown.
        int  treePanelHeight =navTree.computeHeight();

        Dimension treePanelDim = new  Dimension(getWidth(), treePanelHeight);

        treePanel.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
        navTree.setPreferredSize(treePanelDim);

        // --- Create Toolbar ---
        JToolBar settingsToolBar = createToolBar();

        // --- Create Panel ---
        final JPanel tableContainer = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // The FlowLayout passed to the constructor is replaced at once by this MigLayout.
        tableContainer.setLayout(new MigLayout("", strings[166], strings[159]));

        tabs = new JTabbedPane();
        // tabI counts tabs in the order they are added, so each stored index equals the tab's
        // position. For example, with a full but not extended license the order is main 0, element
        // 1, C 2, D 3, F 4, document 5, G 6, E 7, B 8. With neither license flag set it is
        // document 0, G 1, E 2, B 3.
        int tabI = 0;
        if( LicenseTypeStore.isFull() ) {
            tabs.addTab(strings[132], null, mainPanel, strings[26]);
            tabIndices.put(strings[132], tabI++);
        }

        if( LicenseTypeStore.isFull() ) {
            tabs.addTab(strings[157], null, elementPanel, strings[102]);
            tabIndices.put(strings[157], tabI++);
        }

        if( LicenseTypeStore.isFull() ) {
            tabs.addTab(strings[95], null, elementPanelC, strings[162]);
            tabIndices.put(strings[95], tabI++);
            tabs.addTab(strings[136], null, elementPanelD, strings[151]);
            tabIndices.put(strings[136], tabI++);
            tabs.addTab(strings[0], null, elementPanelF, strings[197]);
            tabIndices.put(strings[0], tabI++);
        }

        tabs.addTab(strings[14], null, documentTreePanel, strings[22]);
        tabIndices.put(strings[14], tabI++);
        if (LicenseTypeStore.isExtended())   {
            tabs.addTab(strings[109], null, extraPanel, strings[56]);
            // The key stored for this tab's index differs from the title passed to addTab just
            // above.
            tabIndices.put(strings[42], tabI++);
        }

        tabs.addTab(strings[178], null, elementPanelG, strings[46]);
        tabIndices.put(strings[178], tabI++);
        tabs.addTab(strings[200], null, elementPanelE, strings[123]);
        tabIndices.put(strings[200], tabI++);
        if (LicenseTypeStore.isExtended())   {
            // The nav tree tab is added only under an extended license. The tree and its scroll
            // pane are built in every case, and the interval listener receives the tree either
            // way.
            tabs.addTab(strings[203], null, treePanel, strings[104]);
            tabIndices.put(strings[203], tabI++);
        }


        tabs.addTab(strings[120], null, elementPanelB, strings[110]);
        tabIndices.put(strings[120], tabI++);

        // Added after all tabs exist, so adding the tabs does not fire this handler.
        tabs.addChangeListener(new TabChangeHandler(this));
        tableContainer.add(tabs, strings[53]);


        String btnTooltip =  strings[161];
        int btnSize = 32;
        // The toggle button's message is built once here, while the tabbed pane's selection is the
        // first tab added. JTabbedPane selects index 0 when its first tab arrives.
        toggleButton=  ButtonFactory.createButton(null, btnTooltip, btnTooltip, btnTooltip, btnTooltip, strings[176], null,
            new StatusButtonAction(this, ""),
            new Messages(null,  buildStatusMessage()), btnSize);
        toggleButton.setSelected(false);
        tableContainer.add(toggleButton, strings[68]);
        // Label and hint maps for the interval listener. They share most keys, but the label map
        // stores some labels under a different key than the one used for the lookup.
        Map<String, String> tabLabels = new HashMap<>();
        tabLabels.put(strings[152], lookupLabel(strings[152]));
        tabLabels.put(strings[63], lookupLabel(strings[73]));
        tabLabels.put(strings[165], lookupLabel(strings[86]));
        tabLabels.put(strings[144], lookupLabel(strings[150]));
        tabLabels.put(strings[138], lookupLabel(strings[91]));
        tabLabels.put(strings[45], lookupLabel(strings[45]));

        Map<String, String> hintLabels = new HashMap<>();
        hintLabels.put(strings[152], lookupText(strings[152]));
        hintLabels.put(strings[73], lookupText(strings[73]));
        hintLabels.put(strings[86], lookupText(strings[86]));
        hintLabels.put(strings[150], lookupText(strings[150]));
        hintLabels.put(strings[91], lookupText(strings[91]));
        hintLabels.put(strings[45], lookupText(strings[45]));

        // Integer division drops the fraction. At the 30 fps set above, about 33,333,333 ns
        // becomes 33 ms.
        long intervalMillis = frameIntervalNanos / 1_000_000;

        intervalListener = new IntervalListener(intervalMillis, tabLabels, hintLabels);
        // The time range is copied from the session once here. Later changes come through the time
        // callbacks below.
        intervalListener.setTimeRange(getSession().getRangeStart(), getSession().getRangeEnd(), getSession().getRangePosition());
        intervalListener.addContentPanel(getContentPanel());
        intervalListener.addNavTree(getNavTree() );
        // A default client is attached only when the application already has an active document at
        // construction time.
        if (Application.getInstance().getActiveDocument() != null) {
            IntervalClient client = IntervalClient.getDefault();
            intervalListener.addClient(client);
        }
        intervalListener.addSource(IntervalSource.getDefault());

        JPanel rootPane = new JPanel();
        rootPane.setLayout(new BorderLayout());
        // Uses the add(String, Component) form, so the string is the BorderLayout constraint for
        // each part of the root panel.
        rootPane.add( strings[158], settingsToolBar);
        rootPane.add( strings[191], tableContainer);
        setContentPane(rootPane);
        tabs.getSelectedIndex();

        // The preferred height of 4000 is far taller than the initial bounds.
        Dimension frameDim = new  Dimension(getWidth(), 4000);
        setPreferredSize(frameDim);

        setFocusable(true);
        requestFocusInWindow();
        // Inverts the global Checks flag each time a frame is constructed, rather than setting it
        // to a fixed value.
        Checks.setEnabled(!Checks.isEnabled());

    }

    /**
     * Plain accessors for the parts built by the constructor. Those tied to a license, such as
     * getExtraElementTable, return null when their panel was not built.
     */
    public ContentPanel2 getContentPanel() {        return contentPanel;    }

    public Settings4 getSettings() {        return settings;    }

    public Session3 getSession() {        return session;    }

    public JScrollPane getMainScroll() {        return mainScroll;    }

    public HashMap<String, Integer> getTabIndices() {        return tabIndices;    }

    public ElementTableD getElementTableD() {        return elementTableD;    }

    public ElementTableC getElementTableC() {        return elementTableC;    }

    public ElementTableE getElementTableE() {        return elementTableE;    }

    public ElementTableF getElementTableF() {        return elementTableF;    }

    public NavTree getNavTree() {        return navTree;    }

    /**
     * Returns the interval listener built at the end of the constructor.
     */
    public IntervalListener getStatusBar() {        return intervalListener;    }

    public DocumentTreeTable getDocumentTreeTable() {        return documentTreeTable;    }

    public ExtraElementTable getExtraElementTable() {        return extraElementTable;    }


    public JTabbedPane getTabs() {        return tabs;    }

    public boolean isModified() {        return modified;    }

    /**
     * Returns the part of the label value after the last separator, using strings[111] as a
     * regular expression for String.split. For example, a value that splits into three parts
     * yields the third. A value with no separator is returned whole. Because split drops trailing
     * empty strings, a value ending in the separator yields the last non-empty part.
     */
    public String lookupLabel(String key){
        if (labels == null) return "";
        String label =  (String) labels.getValue(key) ;
        label= label.replace("", "");
        String[] parts = label.split(strings[111]);
        return parts[parts.length - 1];
    }

    /**
     * Splits the value on strings[51] as a regular expression. It keeps the first part and appends
     * the middle parts, dropping the last part when there are at least two. For example, parts p0,
     * p1, p2 give p0 followed by p1. A single part is returned as is, and two parts give only p0.
     */
    public String lookupText(String key){
        if (labels == null) return "";
        String label =  (String) labels.getValue(key) ;
        label= label.replace("", "");
        String[] parts = label.split(strings[51]);
        String result = parts[0];
        for (var i = 1; i < parts.length-1; i++)
            result += ""+ parts[i];

        return result + "";
    }

    static {
        // Fills the 206-entry table from two encoded blocks. Each entry's characters are XORed
        // with the current key combined with one of seven masks, chosen by the character's
        // position modulo 7. After the first block, the second block is read with key 90. The
        // public filters and default arrays are derived from the table once it is assigned, so
        // they must stay after that assignment.
        String[] decoded = new String[206];
        int count = 0;
        // Two encoded blocks; every entry after the first is prefixed by its length
        String block = "";
        int blockLength = block.length();
        int entryLength = 6;
        int key = 45;
        boolean lastBlock = false;
        int position = -1;
        while (true) {
            position++;
            // Each pass reads entryLength characters starting just after the previous entry's
            // length character. The first entry of the first block has a fixed length of 6.
            char[] chars = block.substring(position, position + entryLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 99;
                        break;
                    case 5:
                        mask = 121;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are interned, so equal texts share one String instance.
            decoded[count++] = new String(chars).intern();
            position += entryLength;
            // When characters remain in the block, the character at the new position is the next
            // entry's length, and the loop steps past it. Otherwise it moves on to the second
            // block, or stops if that block is done.
            if (position < blockLength) {
                entryLength = block.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            block = "";
            blockLength = block.length();
            entryLength = '1';
            key = 90;
            position = -1;
        }
        strings = decoded;
        appTitle = strings[30];
        // Vertical scroll unit, in pixels, that every scroll pane in this frame uses.
        scrollIncrement = 30;
        dataFileFilter = new FileNameExtensionFilter(strings[179], strings[114]);
        textFileFilter = new FileNameExtensionFilter(strings[3], strings[153], strings[72]);
        imageFileFilter = new FileNameExtensionFilter(strings[61], strings[43]);
        audioFileFilter = new FileNameExtensionFilter(strings[119], strings[135]);
        archiveFileFilter = new FileNameExtensionFilter(strings[205], strings[188]);
        exportFileFilter = new FileNameExtensionFilter(strings[125], strings[153]);
        // Panel 1 falls back to these two keys. Every other panel falls back to the single
        // defaultKeys entry.
        defaultHeaders = new String[]{strings[47], strings[149]};
        defaultKeys = new String[]{strings[143]};
    }


    /**
     * Returns null until the constructor has run.
     */
    public static MainFrame2 getInstance() {
        return instance;
    }

    /** Shows the change of a scene object (e.g. its transform was reset) in the open window. */
    public static void notifyChanged(SceneObject item) {
        // Copies the static instance to a local once, so the null check and the later use see the
        // same frame even if the field changes in between.
        final MainFrame2 frame = instance;
        if (frame == null || item == null) {
            return;
        }
        frame.modified = true;
        frame.repaint();
    }

    // Builds the status text for the tab that is currently selected
    final String buildStatusMessage() {
        String suffix = strings[180];
        String message = strings[32] + strings[201];
        // suffix is a table entry, so this branch adds the bracketed suffix whenever that entry is
        // set.
        if (suffix != null) {
            message = message + strings[81] + suffix + strings[20];
        }
        if (tabIndices.containsKey(strings[27]) && tabs.getSelectedIndex() == tabIndices.get(strings[132])) {
            message = message + strings[31] + strings[174] + strings[167] + strings[199] + strings[76] + strings[124]
                    + strings[163] + strings[17] + strings[184] + strings[124] + strings[163] + strings[89]
                    + strings[103] + strings[130] + strings[163] + strings[148] + strings[97] + strings[163]
                    + strings[198] + strings[79] + strings[189] + strings[163];
        }
        if (tabIndices.containsKey(strings[94]) && tabs.getSelectedIndex() == tabIndices.get(strings[203])) {
            message = message + strings[112] + strings[124] + strings[163] + strings[154] + strings[7] + strings[124]
                    + strings[163] + strings[82] + strings[24] + strings[139] + strings[163] + strings[126]
                    + strings[58] + strings[163];
        }
        if (tabIndices.containsKey(strings[194]) && tabs.getSelectedIndex() == tabIndices.get(strings[157])) {
            message = message + strings[146] + strings[101] + strings[163] + strings[118] + strings[11] + strings[163];
        }
        if (tabIndices.containsKey(strings[127]) && tabs.getSelectedIndex() == tabIndices.get(strings[120])) {
            message = message + strings[186] + strings[10] + strings[163] + strings[122] + strings[183] + strings[163];
        }
        if (tabIndices.containsKey(strings[185]) && tabs.getSelectedIndex() == tabIndices.get(strings[95])) {
            message = message + strings[192] + strings[8] + strings[163];
        }
        if (tabIndices.containsKey(strings[90]) && tabs.getSelectedIndex() == tabIndices.get(strings[136])) {
            message = message + strings[105] + strings[44] + strings[163] + strings[92] + strings[204] + strings[163]
                    + strings[1] + strings[83] + strings[163];
        }
        if (tabIndices.containsKey(strings[64]) && tabs.getSelectedIndex() == tabIndices.get(strings[0])) {
            message = message + strings[37] + strings[175] + strings[163] + strings[40] + strings[195] + strings[163]
                    + strings[100] + strings[181] + strings[163];
        }
        if (tabIndices.containsKey(strings[145]) && tabs.getSelectedIndex() == tabIndices.get(strings[200])) {
            message = message + strings[54] + strings[87] + strings[163] + strings[2] + strings[147] + strings[163]
                    + strings[71] + strings[59] + strings[163] + strings[18] + strings[29] + strings[163]
                    + strings[96] + strings[23] + strings[163];
        }
        if (tabIndices.containsKey(strings[98]) && tabs.getSelectedIndex() == tabIndices.get(strings[178])) {
            message = message + strings[65] + strings[49] + strings[163];
        }
        if (tabIndices.containsKey(strings[107]) && tabs.getSelectedIndex() == tabIndices.get(strings[14])) {
            message = message + strings[9] + strings[75] + strings[163];
        }
        return message + strings[15] + strings[155];
    }


    /**
     * Reads the trace file strings[48] from the source's directory. It returns false with a debug
     * log when the file is missing, and false with an error log when any exception occurs. The
     * stream is closed by try-with-resources after loading. It returns true even when contentPanel
     * is null, in which case nothing is loaded.
     */
    public boolean loadFile(@NonNull ImageListener dataSource) {
        final String sourcePath = dataSource.getDirectory();
        Path path = Paths.get(sourcePath, strings[48]);
        File inputFile = path.toFile();
        if (!inputFile.exists()) {
            Log.LOGGER.debug( strings[99]
                + inputFile.getAbsolutePath());
            return false;
        }
        try (FileInputStream inputStream = new FileInputStream(path.toFile())) {
            final TraceReader reader = new TraceReader(inputStream);
            if (contentPanel != null) {
                final ProgressHost host = ProgressHost.getInstance();
                // A progress message is shown before the load. The modified flag then takes the
                // session's loadTrace result, and the view is refreshed with ContentPanel2's
                // static view parameters.
                host.show(host.createMessage(strings[93]));
                modified = session.loadTrace(reader, null, dataSource.getLoadOptions());
                session.updateView(ContentPanel2.viewStart, ContentPanel2.viewEnd, ContentPanel2.viewBase, ContentPanel2.viewStep, ContentPanel2.viewHeight, ContentPanel2.viewMargin);
            }
        } catch (Exception e) {
            Log.LOGGER.error( strings[116]
                + Log.stackTrace(e));
            return false;
        }
        return true;
    }
    @Override
    public void onTimeUpdated(ChangeEvent2 event){

        Calendar cal = session.getCurrentTime();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second= cal.get(Calendar.SECOND);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        contentPanel.getCalendar().set(year, month, day, hour, minute, second);
        final int pHeight =contentPanel.computeHeight();
        final Dimension pDim = new  Dimension(getWidth(), pHeight);
        mainScroll.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
        contentPanel.setPreferredSize(pDim);
        contentPanel.revalidate();
    }
    @Override
    public void onEventC(ChangeEvent2 event){

    }
    @Override
    public void onEventD(ChangeEvent2 event){

    }
    @Override
    public void onEventF(ChangeEvent2 event){

    }
    @Override
    public void onEventG(ChangeEvent2 event){

    }
    @Override
    public void onEventH(ChangeEvent2 event){

    }
    @Override
    public void onEventV(ChangeEvent2 event){

    }
    @Override
    public void onEventW(ChangeEvent2 event){

    }


    @Override
    public void onTimeReset(ChangeEvent2 e) {
        Calendar cal = session.getCurrentTime();
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second= cal.get(Calendar.SECOND);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        contentPanel.getCalendar().set(year, month, day, hour, minute, second);
        int pHeight =contentPanel.computeHeight();
        Dimension pDim = new  Dimension(getWidth(), pHeight);
        mainScroll.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
        contentPanel.setPreferredSize(pDim);
        contentPanel.revalidate();
    }
    @Override
    public void onEventI(ChangeEvent2 e){

    }
    @Override
    public void onEventJ(ChangeEvent2 e){

    }
    @Override
    public void onEventL(ChangeEvent2 e){

    }
    @Override
    public void onEventM(ChangeEvent2 e){

    }
    @Override
    public void onEventN(ChangeEvent2 e){

    }
    @Override
    public void onEventO(ChangeEvent2 e){

    }
    @Override
    public void onEventK(ChangeEvent2 e){

    }
    @Override
    public void onEventE(ChangeEvent2 e){

    }
    @Override
    public void onEventP(ChangeEvent2 e){

    }
    @Override
    public void onEventQ(ChangeEvent2 e){

    }
    @Override
    public void onEventR(ChangeEvent2 e){

    }
    @Override
    public void onEventS(ChangeEvent2 e){

    }
    @Override
    public void onEventT(ChangeEvent2 e){

    }
    @Override
    public void onEventU(ChangeEvent2 e){

    }

    @Override
    public void onEventHn(NodeEvent e) {

    }

    @Override
    public void onEventIn(NodeEvent e) {

    }

    @Override
    public void onEventAo(PropertyEvent e) {

    }

    @Override
    public void onEventAw(ViewEvent e) {

    }

    @Override
    public void onFileOpened(PropertyEvent e){
        var mbValue=e.getProperties().getValue( strings[202]) ;
        if(mbValue == null )
            return;
        ImageListener src = (ImageListener)mbValue;
        loadFile(src);
    }
    @Override
    public void onEventCo(PropertyEvent e) {
    }

    /**
     * Routes a scene object to the Application2 singleton. An Editor is activated, and must
     * therefore also be an EditorBase, then opened in the active view. A ClipSource is opened as a
     * clip. Either kind is dropped when there is no active view, and any other type, or a missing
     * Application2, is ignored.
     */
    public static void dispatchEvent(SceneObject event)
    {
        Application2 am = Application2.getInstance();
        if (am == null)
            return;
        if (event instanceof Editor) {
            am.activate((EditorBase) event);
            if (am.getActiveView() == null) {
                return;
            }
            am.openEditor((Editor) event, am.getActiveView(), null);
        } else if (event instanceof ClipSource) {
            if (am.getActiveView() == null) {
                return;
            }
            am.openClip((ClipSource) event, am.getActiveView(), null);
        }
    }


    /**
     * Builds the settings toolbar from left to right: the always-on-top toggle, a disabled spacer
     * button, then action buttons. Some actions need a full license, some any license but basic,
     * merge and split need an extended license, and reset, reload and about are always shown. The
     * tab container's toggle button is separate from this bar.
     */
    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);

        toolBar.setFloatable(false);
        String btnTooltip =  strings[78];
        int btnSize = 32;
        final MainFrame2 frame = this;
        alwaysOnTopToggle = ButtonFactory.createToggleButton(
                null,
                strings[193],
                strings[169],
                strings[196],
                strings[142],
                btnTooltip, null,
                new AlwaysOnTopAction(this,  "", frame),
                new Messages(  strings[34]), btnSize);
        // The toggle starts in the frame's current always-on-top state, which is still the default
        // at this point in construction.
        alwaysOnTopToggle.setSelected(frame.isAlwaysOnTop());
        toolBar.add(alwaysOnTopToggle);

        // A disabled button with empty texts and no action, used only as a fixed-size spacer.
        JButton separator = ButtonFactory.createButton(Messages.EMPTY, "", "", "", "", "", "", null, null, btnSize);
        separator.setEnabled(false);
        toolBar.add(separator);

        if( LicenseTypeStore.isFull() ) {
            var btnLabel = lookupLabel(strings[164]);
            btnTooltip =lookupText(strings[38]) ;
            toolBar.add(
                ButtonFactory.createButton(
                    Messages.EMPTY,
                    btnLabel, btnLabel, btnLabel,
                    btnLabel, btnTooltip, null,
                    new ConnectAction(this ,  "", frame),
                    new Messages(  strings[171]), btnSize));
        }

        if( !LicenseTypeStore.isBasic() ) {
            var btnLabel = lookupLabel(strings[108]);
            btnTooltip =lookupText(strings[156]) ;
            toolBar.add(
                ButtonFactory.createButton(
                    Messages.EMPTY,
                    btnLabel, btnLabel, btnLabel, btnLabel, btnTooltip, null,
                    new OpenAction(this, "", frame),
                    new Messages(  strings[177]), btnSize));
        }
        if( LicenseTypeStore.isFull() ) {
            var btnLabel = lookupLabel(strings[173]);
            btnTooltip =lookupText(strings[160] )    ;
            toolBar.add(
                ButtonFactory.createButton(
                    Messages.EMPTY,
                    btnLabel, btnLabel, btnLabel, btnLabel, btnTooltip, null,
                    new CaptureAction(this, "", frame),
                    new Messages(  strings[121]), btnSize));
        }
        if( LicenseTypeStore.isFull() ) {
            var btnLabel = lookupLabel(strings[12]);
            btnTooltip =lookupText(strings[140]) ;
            toolBar.add(
                ButtonFactory.createButton(
                    Messages.EMPTY,
                    btnLabel, btnLabel, btnLabel, btnLabel, btnTooltip, null,
                    new OptionsAction(this, "", frame),
                    new Messages(  strings[88]), btnSize));
        }
        if( !LicenseTypeStore.isBasic() ) {
            var btnLabel = lookupLabel(strings[80]);
            btnTooltip =lookupText(strings[36]) ;
            toolBar.add(
                ButtonFactory.createButton(
                    Messages.EMPTY,
                    btnLabel, btnLabel, btnLabel, btnLabel, btnTooltip, null,
                    new SaveAction(this, "", frame),
                    new Messages(  strings[13]), btnSize));
        }
        if( LicenseTypeStore.isFull() ) {
            var btnLabel = lookupLabel(strings[137]);
            btnTooltip =lookupText(strings[45]) ;
            toolBar.add(
                ButtonFactory.createButton(
                    Messages.EMPTY,
                    btnLabel, btnLabel, btnLabel, btnLabel, btnTooltip, null,
                    new ClearAction(this, ""),
                    new Messages(  strings[134]), btnSize));
            btnLabel = lookupLabel(strings[106]);
            btnTooltip =lookupText(strings[182]) ;
            toolBar.add(
                ButtonFactory.createButton(
                    Messages.EMPTY,
                    btnLabel, btnLabel, btnLabel, btnLabel, btnTooltip, null,
                    new ExportAction(this, "", frame),
                    new Messages(  strings[69]), btnSize));
        }
        // The merge and split buttons share one label and tooltip, read from the same key.
        if( LicenseTypeStore.isExtended() ) {
            var btnLabel = lookupLabel(strings[182]);
            btnTooltip =lookupText(strings[182]) ;
            toolBar.add(ButtonFactory.createButton(
                Messages.EMPTY,
                btnLabel, btnLabel, btnLabel, btnLabel, btnTooltip, null,
                new MergeAction(this, "", frame),
                new Messages(  strings[21]), btnSize));
            toolBar.add(ButtonFactory.createButton(
                Messages.EMPTY,
                btnLabel, btnLabel,
                btnLabel, btnLabel, btnTooltip, null,
                new SplitAction(this, "", frame),
                new Messages(  strings[50]), btnSize));
        }


        var btnLabel = lookupLabel(strings[187]);
        btnTooltip =lookupText(strings[57]) ;
        toolBar.add(
            ButtonFactory.createButton(
                Messages.EMPTY,
                btnLabel, btnLabel, btnLabel,
                btnLabel, btnTooltip, null,
                new ResetAction(this, ""),
                new Messages(  strings[117]), btnSize));
        btnLabel = lookupLabel(strings[39]);
        btnTooltip =lookupText(strings[85]) ;
        toolBar.add(
            ButtonFactory.createButton(
                Messages.EMPTY,
                btnLabel, btnLabel, btnLabel, btnLabel, btnTooltip, null,
                new ReloadAction(this, ""),
                new Messages(  strings[66]), btnSize));
        if( !LicenseTypeStore.isBasic() ) {
            btnLabel = lookupLabel(strings[115]);
            btnTooltip =lookupText(strings[67]) ;
            toolBar.add(
                ButtonFactory.createButton(
                    Messages.EMPTY,
                    btnLabel, btnLabel, btnLabel, btnLabel, btnTooltip, null,
                    new ImportAction(this, "", frame),
                    new Messages(  strings[52]), btnSize));
        }
        btnLabel = lookupLabel(strings[129]);
        btnTooltip =lookupText(strings[152]) ;
        toolBar.add(
            ButtonFactory.createButton(
                Messages.EMPTY,
                btnLabel, btnLabel, btnLabel, btnLabel, btnTooltip, null,
                new AboutAction(this, ""),
            new Messages(  strings[84]), btnSize));


        return toolBar;
    }

    /**
     * Builds a plain Swing button with text, a tooltip and a single action listener, without
     * ButtonFactory.
     */
    private static JButton createButton(String label, String tooltip, ActionListener action) {
        JButton button = new JButton(label);
        button.setToolTipText(tooltip);
        button.addActionListener(action);
        return button;
    }

    /**
     * Asks the session to select the item with this id. When the content panel exists, it
     * refreshes the view with ContentPanel2's static view parameters whether or not the selection
     * succeeded. It returns the session's result.
     */
    private boolean applySelection(String id) {
        boolean ok = session.selectById(id);
        if (contentPanel != null) {
            session.updateView(ContentPanel2.viewStart, ContentPanel2.viewEnd, ContentPanel2.viewBase, ContentPanel2.viewStep, ContentPanel2.viewHeight, ContentPanel2.viewMargin);
        }
        return ok;
    }
}

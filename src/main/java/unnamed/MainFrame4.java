/*
 * Builds and runs a main window: a toolbar, a tabbed set of filtered result tables, and split
 * panes holding a selection viewer, a detail panel and the preferences view. Static predicates
 * test each tree node's kind, category or properties. They decide which nodes each table tab shows
 * and which nodes an export gathers. exportNodes asks for options and a target file, then writes
 * either one combined export or one table file per option. Node changes pass through updateNode,
 * which invalidates the node and refreshes the views. Batch methods filter node lists and hand
 * parallel state maps to an export job, whose progress events drive a busy indicator through the
 * Swing event queue.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

public class MainFrame4 extends JFrame implements ProgressEventListener, KeyHandler {

	/**
	 * Every text, key and filter constant in the class is read from this table by index. Java runs
	 * static initializers in textual order, so the static block below must stay ahead of every
	 * static field that indexes into it.
	 */
	private static final String[] STRINGS;

	static {
		// The string table is stored as two length-prefixed blobs, each decoded with its own key.
		String[] table = new String[131];
		int count = decodeBlob("", (char) 30, 19, table, 0);
		decodeBlob("", '$', 1, table, count);
		STRINGS = table;
	}

	/**
	 * Walks a blob made of consecutive chunks and stores each decoded chunk at table[count],
	 * interned. Each chunk is followed by one character that gives the next chunk's length. The
	 * method returns the next free table index. Example: with firstLength 3, characters 0 to 2
	 * form the first chunk and position becomes 3. If the blob is longer, charAt(3) gives the next
	 * length, and the pre-increment then starts the next chunk at 4.
	 */
	private static int decodeBlob(String blob, char firstLength, int key, String[] table, int count)
	{
		int chunkLength = firstLength;
		// Starts at -1 because the loop increments before reading, so the first chunk begins at 0
		// and each later chunk begins just past its length character.
		int position = -1;

		while (true) {
			position++;
			// The blob must hold chunkLength characters from position onward; otherwise substring
			// throws StringIndexOutOfBoundsException.
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;

			do {
				// Each character is XORed with the key combined with a per-position mask. XOR is
				// its own inverse, so applying the same step again restores the input.
				chars[index] = (char) (chars[index] ^ (key ^ keyMask(index)));
				index++;
			} while (index < chars.length);

			// Interning makes equal strings share one instance; the filters still compare with
			// equals, so nothing relies on identity.
			table[count++] = new String(chars).intern();
			position += chunkLength;

			if (position >= blob.length()) {
				return(count);
			}

			// the character after each chunk holds the length of the next one
			chunkLength = blob.charAt(position);
		}
	}

	/**
	 * The mask repeats every seven positions: index 8 gets the same mask as index 1. Indices start
	 * at 0, so the default branch covers only remainder 6.
	 */
	private static int keyMask(int index)
	{
		switch (index % 7) {
			case 0:
				return(17);
			case 1:
				return(5);
			case 2:
				return(92);
			case 3:
				return(60);
			case 4:
				return(23);
			case 5:
				return(110);
			default:
				return(80);
		}
	}

	private static final String headerText = STRINGS[39];
	private static final String footerText = STRINGS[14];
	private static final int buttonSize = 32;
	/**
	 * Overwritten by each constructor call and read by getInstance and by ensureDirectory as the
	 * parent of its warning dialog. It is null until the first frame is built.
	 */
	private static MainFrame4 instance;
	public static final String appName = STRINGS[17];
	public static final int defaultLevel = 0;

	/**
	 * Accepts a node whose kind equals either of two table strings. Calling equals on the constant
	 * means a null kind yields false, not a NullPointerException.
	 */
	private static final Predicate<TreeNode> altFilter = node -> {
		String temp = node.getKind();
		if (STRINGS[89].equals(temp) || STRINGS[47].equals(temp)) {
			return true;
		}
		else {
			return false;
		}
	};

	/**
	 * Unlike most filters here, this one tests the node's category, not its kind.
	 */
	private static final Predicate<TreeNode> plainFilter = node -> {
		String temp = node.getCategory();
		if (STRINGS[109].equals(temp)) {
			return true;
		}
		else {
			return false;
		}
	};

	private static final Predicate<TreeNode> basicFilter = node -> {
		String temp = node.getKind();
		if (STRINGS[21].equals(temp)) {
			return true;
		}
		else {
			return false;
		}
	};

	private static final Predicate<TreeNode> modeFilter = node -> {
		String temp = node.getKind();
		if (STRINGS[76].equals(temp)) {
			return true;
		}
		else {
			return false;
		}
	};

	private static final Predicate<TreeNode> linkFilter = node -> {
		String temp = node.getKind();
		if (STRINGS[23].equals(temp)) {
			return true;
		}
		else {
			return false;
		}
	};

	/**
	 * Both tests must pass: the kind must match and a named property must equal a given value. A
	 * missing (null) property fails.
	 */
	private static final Predicate<TreeNode> mixedFilter = node -> {
		String temp = node.getKind();
		if (STRINGS[44].equals(temp)) {
			if (STRINGS[70].equals(node.getProperty(STRINGS[67]))) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	};

	private static final Predicate<TreeNode> sideFilter = node -> {
		String temp = node.getCategory();
		if (STRINGS[19].equals(temp)) {
			return true;
		}
		else {
			return false;
		}
	};

	/**
	 * Accepts nodes of one kind whose property differs from a given value. A null property counts
	 * as different, so such nodes are accepted.
	 */
	private static final Predicate<TreeNode> extendedFilter = node -> {
		String pp = node.getKind();
		if (STRINGS[109].equals(pp)) {
			String psr = node.getProperty(STRINGS[56]);
			if (!STRINGS[49].equals(psr)) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	};

	final static FileFilter primaryFileFilter = new FileNameExtensionFilter(STRINGS[27], STRINGS[113]);
	final static FileFilter secondaryFileFilter = new FileNameExtensionFilter(STRINGS[75], STRINGS[118]);
	/**
	 * Fallback entries for each table's SearchBar when RowRules holds no raw value for that tab's
	 * settings key.
	 */
	private final static String[] defaultItems = new String[]{STRINGS[18], STRINGS[120], STRINGS[106],
			STRINGS[4], STRINGS[74], STRINGS[3], STRINGS[24], STRINGS[58], STRINGS[97]};
	Application2 application = null;
	Preferences2 preferences = null;
	private Attributes2 startupAttributes = null;
	private NodeExportJob exportJob = null;
	LoadOptions loadOptions = new LoadOptions();
	/**
	 * Passed to ExportFactory.create in applyStates.
	 */
	private String sourceName = "";
	BusyIndicator busyIndicator = new BusyIndicator();
	DetailPanel detailPanel = null;
	MessageWindow messageWindow = new MessageWindow(this);
	/**
	 * Replaced by the constructor argument. This empty instance only exists until the constructor
	 * runs.
	 */
	private Attributes2 settings = new Attributes2();
	/**
	 * Gates handleKey; while false, no key is reported as handled.
	 */
	boolean arrowKeysEnabled = false;
	JRadioButton pinRadio = null;
	long lastRunMillis;
	/**
	 * Created on the first export and reused, so the dialog keeps its selections between exports.
	 */
	private OptionsDialog optionsDialog;
	private SelectionView selection;
	/**
	 * Remembers the last export folder for each item. pathFor fills an entry on first use, and
	 * exportNodes overwrites it with the parent of the file the user chose.
	 */
	private Map<ItemRef, Path> pathsByItem = new HashMap<>();

	public static MainFrame4 getInstance()
	{
		return instance;
	}

	public Application2 getApplication()
	{
		return application;
	}

	/**
	 * Returns null until buildLayout has created the preferences view.
	 */
	public TreeNode getSelectedNode()
	{
		if (preferences != null) {
			return preferences.getNode();
		}
		else {
			return null;
		}
	}

	public Attributes2 getSettings()
	{
		return settings;
	}

	public String getSourceName()
	{
		return sourceName;
	}

	/**
	 * instance is set first, so code reached from buildLayout that calls getInstance sees this
	 * frame. HIDE_ON_CLOSE keeps the frame alive so showWindow can show it again.
	 */
	public MainFrame4(Application2 app, Attributes2 startupAttributes, String sourceName, Attributes2 settings)
	{
		instance = this;
		this.settings = settings;
		setAlwaysOnTop(false);
		this.application = app;
		this.sourceName = sourceName;
		this.startupAttributes = startupAttributes;
		addWindowListener(new FrameWindowListener(this));
		addWindowFocusListener(new FrameFocusListener(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.locate(STRINGS[9])));

		// buildLayout reads the application field, so it must run after that field is assigned
		// above.
		buildLayout(app);

		RowRules.markDirty();

		setTitle(buildTitle());

		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		this.pack();

		// This explicit size replaces the preferred size that pack computed; pack still lays out
		// the components first.
		this.setSize(1300, 800);

		// Window.setLocationRelativeTo centers the frame on the screen if the main window is null.
		this.setLocationRelativeTo(app.getMainWindow());
	}

	private String buildTitle()
	{
		if (Feature.PLATINE_DETECTION.isEnabled()) {
			return(Messages.get(STRINGS[43]));
		}
		else {
			return(Messages.get(STRINGS[61]));
		}
	}

	/**
	 * Builds a content panel with 8-pixel gaps and border. It holds a vertical split with the
	 * upper tabs above the preferences view. That panel then sits beside the result-table tabs in
	 * a horizontal split, and the toolbar is added with its own layout constraint from the table.
	 */
	private void buildLayout(Application2 app)
	{

		JPanel content = new JPanel(new BorderLayout(8, 8));

		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// Must exist before buildUpperTabs runs, because DetailPanel is given this view.
		preferences = new Preferences2(this, app, true);

		preferences.setMinimumSize(new Dimension(20, 20));

		{
			// Registers the preferences view's host, canvas and view with this application and
			// with the global Application.
			application.addViewerHost((ViewerHost) preferences);
			application.addCanvas(preferences.getViewer().getCanvas());
			application.addView(preferences);
			Application.get().register(preferences);
		}

		ExportFactory.attach(preferences);

		// tab with selectionPanel and detailPanel

		JTabbedPane tabbedPane = buildUpperTabs();
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabbedPane, preferences);
		// A proportional divider location only takes effect once the split pane is realized on
		// screen; the resize weight of 0.25 gives the top side a quarter of any extra space.
		splitPane.setDividerLocation(0.3);
		splitPane.setOneTouchExpandable(true);
		splitPane.setResizeWeight(0.25);

		content.add(splitPane, STRINGS[48]);

		// results table tabs

		Book book = Application.getBook();
		// One value source is shared by every table tab built below.
		ValueSource source = book.getValueSource();
		JTabbedPane tabbedPane2 = buildTabs(source);
		JSplitPane splitPane2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabbedPane2, content);
		splitPane2.setOneTouchExpandable(true);
		splitPane2.setDividerLocation(0.6);
		splitPane2.setResizeWeight(0.25);
		this.getContentPane().add(STRINGS[82], buildToolBar());
		this.getContentPane().add(STRINGS[48], splitPane2);
	}

	/**
	 * Builds six table tabs from four parallel lists, each read with the same index i: filters,
	 * settingKeys, names and tips. Adding a tab needs an entry at the same position in all four
	 * lists, or get(i) throws IndexOutOfBoundsException. Tab order follows the filter list: basic,
	 * mode, extended, mixed, side, link.
	 */
	private JTabbedPane buildTabs(ValueSource source)
	{
		List<Predicate> filters = new ArrayList<>();
		filters.add(basicFilter);
		filters.add(modeFilter);

		filters.add(extendedFilter);

		String temp = ThemeSettings.getSharedText();

		filters.add(mixedFilter);
		filters.add(sideFilter);
		filters.add(linkFilter);
		
		List<String> settingKeys = new ArrayList<>();
		settingKeys.add(STRINGS[90]);
		settingKeys.add(STRINGS[101]);
		settingKeys.add(STRINGS[16]);
		settingKeys.add(STRINGS[117]);
		settingKeys.add(STRINGS[6]);
		settingKeys.add(STRINGS[72]);

		List<String> names = new ArrayList<>();
		names.add(Messages.get(STRINGS[99]));
		names.add(Messages.get(STRINGS[64]));
		names.add(Messages.get(STRINGS[104]));
		names.add(Messages.get(STRINGS[25]));
		names.add(Messages.get(STRINGS[66]));
		names.add(Messages.get(STRINGS[94]));

		List<String> tips = new ArrayList<>();
		tips.add(Messages.get(STRINGS[88]));
		tips.add(Messages.get(STRINGS[126]));
		tips.add(Messages.get(STRINGS[54]));
		tips.add(Messages.get(STRINGS[81]));
		tips.add(Messages.get(STRINGS[51]));
		tips.add(Messages.get(STRINGS[5]));

		JTabbedPane tabbedPane = new JTabbedPane();
		for(int i = 0; i < filters.size(); i++) {
			Predicate<TreeNode> filter = filters.get(i);
			String settingsKey = settingKeys.get(i);		
			// Each tab gets its own host bound to that tab's filter, registered with the
			// application and as a listener of the shared context.
			ViewHost modelHost = new ViewHost(application, this, filter);

			application.addViewHost(modelHost);
			AppContext3.get().addListener((ViewListener) modelHost);
			modelHost.setSource(source);

			ColumnModel columnModel = modelHost.getColumnModel();

			// Column names, path settings, selectors and table settings all come from RowRules
			// under this tab's key.
			String[] names0 = RowRules.getPathsFor(settingsKey);
			boolean usePathSelection = RowRules.isEnabledFor(settingsKey);
			int selectedPath = RowRules.getWidthFor(settingsKey);
			Attributes2 pathAttributes = ColumnFactory.createLayout(names0);
			Attributes2 sizeAttributes = ColumnFactory.createStyles(names0);
			ArrayList selectors = RowRules.getListFor(settingsKey);
			Attributes2 settings = RowRules.getConfigFor(settingsKey);

			ResultTreeModel treeModel = new ResultTreeModel(columnModel, names0);
			treeModel.addTreeModelListener(new TreeListener());

			ResultTable table = new ResultTable(modelHost, treeModel, RowRules.config,
					usePathSelection, selectedPath, pathAttributes, sizeAttributes,
					selectors, settings);

			// Host and table hold references to each other, and the table is registered globally
			// like the views.
			modelHost.setTable(table);
			Application.get().register(table);

			table.applyOptions(this.application.getTableOptions());
			table.setAutoCreateRowSorter(true);
			String[] sourceArray = defaultItems;
			String settingsValue = RowRules.getRawFor(settingsKey);
			if (settingsValue != null) {
				sourceArray = settingsValue.split("");	
			}		
			SearchBar searchBar = new SearchBar(application, sourceArray);
			searchBar.addSearchListener(table);

			JPanel pane = new JPanel(new BorderLayout());
			pane.add(searchBar, STRINGS[111]);
			JScrollPane scrollPanel = new JScrollPane(table);

			pane.add(scrollPanel, STRINGS[84]);

			// Hosts are appended in tab order; forEachNode walks this list, so exports visit tabs
			// in the same order.
			RowRules.parts.add(modelHost);
			tabbedPane.addTab(names.get(i), null, pane, tips.get(i));
		}
		return(tabbedPane);
	}

	/**
	 * buildSelectionPanel must run before the first addTab because it assigns the selection field.
	 * Index 1 makes the detail tab the one shown at start.
	 */
	private JTabbedPane buildUpperTabs()
	{
		JTabbedPane pane = new JTabbedPane();

		buildSelectionPanel();

		pane.addTab(Messages.get(STRINGS[116]), null, selection, Messages.get(STRINGS[12]));

		detailPanel = new DetailPanel(null, this, preferences);
		pane.addTab(Messages.get(STRINGS[68]), null, new JScrollPane(detailPanel), Messages.get(STRINGS[78]));
		pane.setSelectedIndex(1);

		return pane;
	}

	/**
	 * Sets up the selection view as a read-only, single-selection viewer in manual mode with
	 * auto-fit, no grid and no axes. It is then registered with the application the same way the
	 * preferences view is.
	 */
	private void buildSelectionPanel()
	{
		selection = new SelectionView(this, application, ViewMode.MANUAL, true, null);
		selection.setSettingsKey(STRINGS[59]);
		selection.setToolBarVisible(false);

		selection.setPresetOptions(ResolutionPreset.SCAN,false, true);
		selection.setPresetOptions(ResolutionPreset.UHD,false, true);
		selection.setPresetOptions(ResolutionPreset.SCANUHD,false, true);

		selection.setEditingEnabled(false);

		selection.setMultiSelection(false);
		selection.setAutoFit(true);
		selection.setShowGrid(false);
		selection.getViewer().setAxesVisible(false);
		selection.setMinimumSize(new Dimension(20, 20));

		selection.setHelpKey(STRINGS[69]);
		selection.setLayoutKey(STRINGS[73]);
		selection.setToolBarPosition(Alignment.TOP);

		application.addViewerHost((ViewerHost) selection);
		selection.getViewer().setStyle(ViewStyle.ESON);
		selection.getViewer().setProjection(Projection.ORTHOGRAPHIC);
		application.addCanvas(selection.getViewer().getCanvas());
		application.addView(selection);
	}

	final TreeNode getCurrentNode()
	{
		if (preferences != null) {
			return preferences.getNode();
		}

		return null;
	}

	/**
	 * The book is handed to the selection view only when showing. The preferences view is toggled
	 * after the frame's own visibility, which goes through the overridden setVisible below.
	 */
	public void showWindow(boolean value)
	{
		Book book = Application.getBook();

		selection.setActive(value);

		if (value) {
			selection.setBook(book);
		}

		this.setVisible(value);

		if (preferences != null) {
			preferences.setActive(value);
		}
	}

	/**
	 * Buttons appear in this order: pin, a wider 32x32 separator, save, print, export, redo and
	 * undo. The busy indicator starts hidden until refreshNodes or onProgress shows it. Files
	 * dropped on the toolbar go to openFiles.
	 */
	private JToolBar buildToolBar()
	{
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);

		addPinButton(toolBar);
		toolBar.addSeparator(new Dimension(buttonSize, buttonSize));

		addSaveButton(toolBar);
		toolBar.add(new JToolBar.Separator());

		addPrintButton(toolBar);
		toolBar.add(new JToolBar.Separator());

		addExportButton(toolBar);
		toolBar.add(new JToolBar.Separator());

		addRedoButton(toolBar);
		toolBar.add(new JToolBar.Separator());

		addUndoButton(toolBar);
		toolBar.add(new JToolBar.Separator());

		JLabel label = new JLabel("");
		label.setBorder(new EmptyBorder(0, 20, 0, 10));
		label.setMinimumSize(new Dimension(200, 30));
		toolBar.add(label);
		toolBar.add(busyIndicator);
		busyIndicator.setVisible(false);
		String s = Messages.get(STRINGS[129]);
		s = ComponentUtil.colorize(Color.BLUE, s);
		new FileDropHandler(toolBar, s, true, this::openFiles);

		return toolBar;
	}

	/**
	 * This button and the other action buttons below are enabled only while the feature reports
	 * itself available; the pin button has no such check.
	 */
	private void addUndoButton(JToolBar toolBar)
	{
		Messages tip = new Messages(STRINGS[110]);

		UndoAction action = new UndoAction(this, "");
		JButton button = ButtonFactory.createButton(null, ButtonFactory.loadIcons(new String[]{STRINGS[96]}),
				STRINGS[14], null, action, tip, buttonSize);

		button.setEnabled(Feature.PLATINE_DETECTION.isAvailable());

		toolBar.add(button);
	}

	private void addRedoButton(JToolBar toolBar)
	{
		Messages tip = new Messages(STRINGS[22]);

		RedoAction action = new RedoAction(this, "");
		JButton button = ButtonFactory.createButton(null, ButtonFactory.loadIcons(new String[]{STRINGS[86]}),
				STRINGS[14], null, action, tip, buttonSize);

		button.setEnabled(Feature.PLATINE_DETECTION.isAvailable());

		toolBar.add(button);
	}

	private void addExportButton(JToolBar toolBar)
	{
		Messages tip = new Messages(STRINGS[93]);

		ExportAction action = new ExportAction(this, "");
		JButton button = ButtonFactory.createButton(null, ButtonFactory.loadIcons(new String[]{STRINGS[28]}),
				STRINGS[107], null, action, tip, buttonSize);

		button.setEnabled(Feature.PLATINE_DETECTION.isAvailable());

		toolBar.add(button);
	}

	private void addPrintButton(JToolBar toolBar)
	{
		Messages tip = new Messages(STRINGS[115]);

		PrintAction action = new PrintAction(this, "");
		JButton button = ButtonFactory.createButton(null, ButtonFactory.loadIcons(new String[]{STRINGS[92]}),
				STRINGS[14], null, action, tip, buttonSize);

		button.setEnabled(Feature.PLATINE_DETECTION.isAvailable());

		toolBar.add(button);
	}

	/**
	 * Returns true only for YES. Closing the dialog returns CLOSED_OPTION, which counts as no.
	 */
	private boolean confirm(String caption, String text)
	{
		if (JOptionPane.showConfirmDialog(this, text, caption, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			return(true);
		}

		return(false);
	}

	private void addSaveButton(JToolBar toolBar)
	{
		ValueSource source = Application.getBook().getValueSource();
		Messages tip = new Messages(STRINGS[103]);

		SaveAction action = new SaveAction(this, "", source);
		JButton button = ButtonFactory.createButton(null, ButtonFactory.loadIcons(new String[]{STRINGS[1]}),
				STRINGS[14], null, action, tip, buttonSize);

		button.setEnabled(Feature.PLATINE_DETECTION.isAvailable());

		toolBar.add(button);
	}

	private void addPinButton(JToolBar toolBar)
	{
		Messages tip = new Messages(STRINGS[124]);

		PinAction action = new PinAction(this, "");
		pinRadio = ButtonFactory.createRadioButton(null,
				ButtonFactory.loadIcons(STRINGS[122], STRINGS[41]),
				STRINGS[14], null, action, tip, buttonSize);
		// Mirrors the frame's current always-on-top state, which the constructor set to false.
		pinRadio.setSelected(this.isAlwaysOnTop());
		toolBar.add(pinRadio);
	}

	// Position of an export option in the order alt, plain, link, side; -1 if unknown.
	private static int optionIndex(String option)
	{
		// The option must be non-null, since equals is called on it.
		String[] known = {STRINGS[89], STRINGS[109], STRINGS[121], STRINGS[46]};

		for (int i = 0; i < known.length; i++) {
			if (option.equals(known[i])) {
				return(i);
			}
		}

		return(-1);
	}

	/**
	 * The flow is: options dialog, default folder from pathFor, then an optional combined export
	 * if the primary choice is selected. After that comes a per-option table export when the
	 * combined one did not finish, and finally an offer to open the output folder.
	 */
	final void exportNodes()
	{
		String temp = ThemeSettings.getSharedText();

		Book book = Application.getBook();

		List<String> options = null;

		if (optionsDialog == null) {
			optionsDialog = new OptionsDialog(this);
		}

		// options starts null, so the dialog is shown at least once. It repeats until something is
		// selected, and a result of 2 ends the export.
		while (EmptyChecks.isEmpty(options)) {
			if (optionsDialog.showDialog(this) == 2) {
				return;
			}

			options = optionsDialog.getSelectedOptions();
		}

		File file = null;
		Predicate<TreeNode> p = null;
		// pathFor creates the folder if needed. file starts as the book's file name in that folder
		// and is the preselection for the later save dialog.
		Path path = pathFor(book);
		file = path.resolve(book.getFileName()).toFile();
		ExportFileChooser chooser = new ExportFileChooser(path.toFile());
		chooser.setDialogTitle(Messages.get(STRINGS[42]));
		chooser.setMultiSelectionEnabled(false);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		boolean finished = false;
		String fileName = "";

		// The filters of the chosen options are OR-combined. With the shared text present, options
		// {plain, side} give plainFilter.or(sideFilter).
		if (optionsDialog.isPrimarySelected()) {
			for (String value : options) {
				// without the shared text an option also adds the filters of the options after it
				switch (optionIndex(value)) {
					case 0:
						p = p == null ? altFilter : p.or(altFilter);

						if (temp != null) {
							continue;
						}
					case 1:
						p = p == null ? plainFilter : p.or(plainFilter);

						if (temp != null) {
							continue;
						}
					case 2:
						p = p == null ? linkFilter : p.or(linkFilter);

						if (temp != null) {
							continue;
						}
					case 3:
						p = p == null ? sideFilter : p.or(sideFilter);
				}
			}

			// Only unrecognized options leave p null, and then the export ends without a message.
			if (p == null) {
				return;
			}

			chooser.setDialogTitle(Messages.get(STRINGS[85]));
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			int returnVal = chooser.showSaveDialog(this);
			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return;
			}

			file = chooser.getSelectedFile();

			// The folder is remembered as soon as a file is chosen, even if the export below stops
			// early.
			pathsByItem.put(book, file.toPath().getParent());

			// include is false, so every node matching p is collected whatever its state.
			List<TreeNode> nodes = collectNodes(p, false, null);

			if (EmptyChecks.isEmpty(nodes)) {
				String seEmpty = Messages.get(STRINGS[55]);
				JOptionPane.showMessageDialog(this, seEmpty);
				return;
			}

			fileName = file.getAbsolutePath();
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat(STRINGS[29]);
			String stamp = format.format(date);
			// FilenameUtils.getExtension returns only the last extension without its dot, and
			// removeExtension strips that same part. The timestamp is placed between the two.
			String extension = FilenameUtils.getExtension(fileName);
			fileName = FilenameUtils.removeExtension(fileName) + ""
					+ stamp + "" + extension;

			// Stops with a message naming the file if it cannot be written.
			if (!AppDirectories.isWritable(fileName)) {
				String message = STRINGS[123] + fileName + STRINGS[105];
				JOptionPane.showMessageDialog(this, message);
				return;
			}

			// The code treats a null result as done. Any non-null result is shown to the user and,
			// when the shared text is null, leads on to the table export.
			fileName = ExportWriter.exportAll(nodes, file.getAbsolutePath(), fileName);

			if (fileName == null) {
				finished = true;
			}
			else {
				JOptionPane.showMessageDialog(this, fileName);

				if (temp != null) {
					finished = true;
				}
			}
		}

		if (!finished) {
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.setSelectedFile(file);
			int returnVal = chooser.showSaveDialog(this);
			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return;
			}

			file = chooser.getSelectedFile();
			pathsByItem.put(book, file.toPath().getParent());
			String baseName = chooser.getSelectedFile().getAbsolutePath();
			// The extension is stripped from the chosen name if present, so each per-option file
			// ends in its suffix followed by the extension exactly once.
			String extension = STRINGS[40];

			if (baseName.endsWith(extension)) {
				baseName = baseName.substring(0, baseName.length() - extension.length());
			}

			// Writes one file per option with its own suffix, filter and columns: plain uses
			// plainColumns, side uses sideColumns, and alt and link use defaultColumns.
			// Unrecognized options leave fileName2 empty and are skipped. The first failure shows
			// a message and returns, and files already written stay on disk.
			for (int i = 0; i < options.size(); i++) {
				p = null;
				String fileName2 = "";
				String[] selections = null;
				String separator = STRINGS[31];

				switch (optionIndex(options.get(i))) {
					case 1:
						fileName2 = baseName + STRINGS[127] + extension;
						selections = RowRules.plainColumns;
						p = plainFilter;
						break;
					case 0:
						fileName2 = baseName + STRINGS[32] + extension;
						selections = RowRules.defaultColumns;
						p = altFilter;
						break;
					case 2:
						fileName2 = baseName + STRINGS[98] + extension;
						selections = RowRules.defaultColumns;
						p = linkFilter;
						break;
					case 3:
						fileName2 = baseName + STRINGS[45] + extension;
						selections = RowRules.sideColumns;
						p = sideFilter;
						break;
				}

				if (!fileName2.equals("")) {
					List<TreeNode> nodes = collectNodes(p, false, null);

					if (!ExportWriter.exportTable(nodes, selections, fileName2, separator)) {
						String seSingle = Messages.get(STRINGS[91]);
						JOptionPane.showMessageDialog(this, seSingle);
						return;
					}
				}
			}
		}

		// On the table path fileName is still empty; after the combined export it holds
		// exportAll's result. The folder offer only appears when the check finds it blank.
		if (file != null && EmptyChecks.isBlank(fileName)) {
			Log.logger.info(STRINGS[60] + file);

			Path folder = file.toPath().getParent();

			int n = JOptionPane.showConfirmDialog(
					this, Messages.get(STRINGS[7])
							+ folder + "\n" + Messages.get(STRINGS[10]),
					STRINGS[2],
					JOptionPane.YES_NO_OPTION);
			if (n != JOptionPane.YES_OPTION) {
				return;
			}

			UriType.open(folder);

			if (temp != null) {
				return;
			}
		}

		Log.logger.fatal(STRINGS[112]);
	}

	/**
	 * Visits every node of every registered host and keeps those the filter accepts. With include
	 * set, a node must also have state 2. A null filter gives an empty list. When a counter is
	 * given, it is reset to 0 and advanced for matching nodes.
	 */
	private List<TreeNode> collectNodes(Predicate<TreeNode> filter,
			boolean include, ProgressCounter counter)
	{
		List<TreeNode> nodes = new ArrayList<>();
		if (counter != null) {
			counter.setValue(0);
		}

		forEachNode(n -> {
			String temp = ThemeSettings.getSharedText();

			if (filter != null && filter.test(n)) {
				if (!include || n.hasState((byte) 2)) {
					nodes.add(n);
					if (temp != null) {
						return;
					}
				}

				if (counter != null) {
					counter.increment();
				}
			}
		});

		return(nodes);
	}

	/**
	 * Runs the action over each host in RowRules.parts, in the order buildTabs added them.
	 */
	private void forEachNode(Consumer<TreeNode> action)
	{
		String temp = ThemeSettings.getSharedText();
		Iterator iterator = RowRules.parts.iterator();
		// without the shared text the first entry is taken without checking for one
		for (boolean first = true; (first && temp == null) || iterator.hasNext(); first = false) {
			ViewHost viewHost = null;
			viewHost = (ViewHost)iterator.next();

			if (viewHost != null || temp == null) {
				viewHost.visitNodes(action);
			}
		}
	}

	/**
	 * Only files whose lower-cased extension equals one table entry are opened, in array order.
	 * Each one shows its own result dialog, and an empty array does nothing.
	 */
	private void openFiles(File[] files)
	{
		String temp2 = ThemeSettings.getSharedText();

		if (files.length > 0) {
			Book book = Application.getBook();
			ValueSource source = book.getValueSource();

			for (File file: files) {
				String extension = FilenameUtils.getExtension(file.getAbsolutePath()).toLowerCase();

				if (extension.equals(STRINGS[118])) {
					openFile(source, file);
				}
			}
		}
	}

	/**
	 * computeIfAbsent runs ensureDirectory once per item; later calls reuse the stored path. If
	 * the folder has since vanished, it is recreated, and a failure there is only logged while the
	 * path is still returned.
	 */
	private Path pathFor(ItemRef item)
	{
		AppPaths paths = AppPaths.get();

		Path outputPath = pathsByItem.computeIfAbsent(item, key -> ensureDirectory(item, paths));

		File directory = outputPath.toFile();

		if (!directory.exists()) {
			boolean success = directory.mkdirs();

			if (!success) {
				Log.logger.warn(STRINGS[33] + outputPath + STRINGS[35]);
			}
		}

		return(outputPath);
	}

	/**
	 * Creates the item's output directory. If mkdirs fails, it logs the problem, warns the user
	 * and falls back to the item's default directory.
	 */
	private Path ensureDirectory(ItemRef item, AppPaths paths)
	{
		File directory = paths.outputDirectory(item).toFile();

		if (!directory.exists()) {
			boolean success = directory.mkdirs();

			if (!success) {
				String path = directory.getAbsolutePath();
				String message = STRINGS[34] + path;
				Log.logger.error(message);
				path = directory.getAbsolutePath();
				message = STRINGS[38] + path;
				JOptionPane.showMessageDialog(MainFrame4.getInstance(), message,
						STRINGS[26], JOptionPane.WARNING_MESSAGE);
				return(paths.defaultDirectory(item, false));
			}
		}

		return(directory.toPath());
	}

	private void openFile(ValueSource source, File file)
	{
		Log.logger.info(STRINGS[0] + file.getName());
		// A fresh local LoadOptions shadows the field, so each dialog lists only this load's
		// entries.
		LoadOptions loadOptions = new LoadOptions();
		String extension = file.getName().trim();
		extension = extension.substring(extension.lastIndexOf("") + 1).toLowerCase();

		if (!extension.equals(STRINGS[20]) && !extension.equals(STRINGS[53])) {
			return;
		}

		ClipSource DACSource = source.getBranch(TagType.DacElements);
		Document3 docFactory = DACSource.getDocument();
		// The branch is reset before the loader writes into its document.
		DACSource.reset();
		ElementLoader loader = new ElementLoader(
				application,
				loadOptions);
		boolean result = loader.load(file.getAbsolutePath(), docFactory, null);

		// The loader's boolean result chooses between the success and failure message.
		ResultDialog dialog = new ResultDialog(Messages.get(STRINGS[79]),
				result ? Messages.get(STRINGS[15]) : Messages.get(STRINGS[57]),
				loadOptions.getEntries(), this);
		dialog.setSettingsKey(STRINGS[65]);
		dialog.setVisible(true);
	}

	private void editLimits()
	{
		String[] strings = {
				Messages.get(STRINGS[50]),
				Messages.get(STRINGS[83])};

		// Both limits are edited within 0 to 100. They are written back only when the dialog
		// returns values, so cancelling leaves them unchanged.
		Integer[] values = {RowRules.primaryLimit, RowRules.secondaryLimit};
		Integer[] minimums = {0, 0};
		Integer[] maximums = {100, 100};

		ValuesDialog dialog = new ValuesDialog(Messages.get(STRINGS[77]),
				true, "", this);
		Integer[] values2 = dialog.showDialog(strings, values, minimums, maximums);

		if (values2 != null) {
			RowRules.primaryLimit = values2[0];
			RowRules.secondaryLimit = values2[1];
		}
	}

	/**
	 * A null node is ignored, and the update runs in smart mode only when activate reports a
	 * change.
	 */
	public void activateNode(TreeNode node)
	{
		if (node == null) {
			return;
		}

		if (node.activate()) {
			updateNode(node, true, true);
		}
	}

	/**
	 * Like activateNode, but updates in non-smart mode after prepareRefresh succeeds.
	 */
	public void refreshNode(TreeNode node)
	{
		if (node == null) {
			return;
		}

		if (node.prepareRefresh()) {
			updateNode(node, true, false);
		}
	}

	/**
	 * Marks the node invalid, modified now and in need of shape recalculation. The preferences
	 * view is refreshed only if it shows this node, and the detail panel is always refreshed. With
	 * a null node, the preferences view refreshes only when its own node is also null.
	 */
	public void updateNode(TreeNode node, boolean update, boolean smart)
	{
		if (node != null) {
			node.invalidate();
			node.setModified(new Date(), true);
			node.setValid(false);
			node.markChanged(ChangeKind.RECALCULATE_SHAPE, false);

		}

		if (preferences != null) {
			if (preferences.getNode() == node) {
				preferences.refresh(update, smart);
			}
		}

		if (detailPanel != null) {
			detailPanel.refresh();
		}
	}

	/**
	 * stateList must run parallel to nodes: count indexes it, so it needs at least as many entries
	 * as nodes visited. Attributes are applied only to nodes whose states carry a true update
	 * flag. The full lists still go to the new job.
	 */
	public void applyStates(List<TreeNode> nodes, List<Attributes2> stateList)
	{
		String temp = ThemeSettings.getSharedText();

		if (loadOptions != null) {
			loadOptions.clear();
			// Clears the load options and stamps them with the current date before the new job
			// receives them.
			loadOptions.put(STRINGS[71], STRINGS[95] + (new Date().toString()));
		}

		int count = 0;
		Iterator<TreeNode> it = nodes.iterator();

		// without the shared text the first node is taken without checking for one
		for (boolean first = true; (first && temp == null) || it.hasNext(); first = false) {
			TreeNode node = it.next();
			Attributes2 states = stateList.get(count);
			Attributes2 attributes = (Attributes2) states.get(STRINGS[30]);
			boolean update = states.getBoolean(STRINGS[128], false);

			if (update) {
				node.applyAttributes(attributes, update);
			}

			count++;
		}

		// Any earlier job is cancelled first, so at most one job created here is running and
		// reporting to this frame.
		if (exportJob != null) {
			exportJob.cancel();
		}

		exportJob = ExportFactory.create(nodes, stateList, sourceName, settings, loadOptions);

		if (exportJob != null) {
			// The listener is added before start so no progress event is missed; if the factory
			// returns null, no job starts and no status is shown.
			exportJob.addListener(this);

			Messages tip = new Messages(STRINGS[62]);
			application.showStatus(tip, 0, Messages.INFO_LEVEL);
			exportJob.start();
		}
	}

	/**
	 * Builds one state map per kept node and passes both lists to applyStates. Example: with
	 * normal and shape both true, a selected node and a node with no shapes are dropped. A third
	 * unselected node with shapes is kept, giving lists of size one.
	 */
	public void prepareStates(List<TreeNode> nodes, boolean normal, boolean shape)
	{
		List<TreeNode> nodes2 = new ArrayList<>();
		String temp = ThemeSettings.getSharedText();

		List<Attributes2> stateList = new ArrayList<>();

		Iterator<TreeNode> it = nodes.iterator();

		// without the shared text the first node is taken without checking for one
		for (boolean first = true; (first && temp == null) || it.hasNext(); first = false) {
			TreeNode node = it.next();
			boolean accept = true;
			boolean selected = node.isSelected();

			if (normal && selected) {
				continue;
			}

			if (shape) {
				// When the shared text is present, ImageItem nodes pass the shape check even with
				// no shapes.
				boolean keptImage = node instanceof ImageItem && temp != null;

				if (!keptImage && node.getShapeCount() == 0) {
					accept = false;
				}
			}

			if (!accept) {
				continue;
			}

			nodes2.add(node);

			Attributes2 states = new Attributes2();
			states.put(STRINGS[100], false);
			states.put(STRINGS[108], false);

			if (node.isDoubleSided()) {
				for (int i = 0; i < 2; i++) {
					// Double-sided nodes get one flag per side, under keys formed by appending 0
					// and 1 to a base key.
					states.put(STRINGS[114] + i, true);
				}

				if (temp == null) {
					states.put(STRINGS[87], true);
				}
			}
			else {
				states.put(STRINGS[87], true);
			}

			// The same kind string that altFilter accepts marks a node as single here.
			boolean isSingle = node.getKind().equals(STRINGS[89]);
			states.put(STRINGS[63], isSingle);

			stateList.add(states);
		}

		applyStates(nodes2, stateList);
	}

	/**
	 * Records the start time, then prepares states for every node with no filtering.
	 */
	public void loadNodes(List<TreeNode> nodes)
	{
		lastRunMillis = System.currentTimeMillis();

		prepareStates(nodes, false, false);
	}

	/**
	 * Applies the same node filtering as prepareStates and refreshes each kept node whose
	 * prepareRefresh succeeds. It counts those refreshes and reports the count in a dialog. It
	 * relies on detailPanel, which buildUpperTabs sets.
	 */
	public void refreshNodes(List<TreeNode> nodes, boolean normal, boolean shape)
	{
		int count = 0;
		String temp = ThemeSettings.getSharedText();

		busyIndicator.setVisible(true);
		busyIndicator.setStatus(STRINGS[52]);
		busyIndicator.setBusy(true);
		Log.logger.info(STRINGS[130]);

		Iterator<TreeNode> it = nodes.iterator();

		// without the shared text the first node is taken without checking for one
		for (boolean first = true; (first && temp == null) || it.hasNext(); first = false) {
			TreeNode node = it.next();
			boolean accept = true;
			boolean selected = node.isSelected();

			if (normal && selected) {
				continue;
			}

			if (shape) {
				boolean keptImage = node instanceof ImageItem && temp != null;

				if (!keptImage && node.getShapeCount() == 0) {
					accept = false;
				}
			}

			if (!accept) {
				continue;
			}

			if (node.prepareRefresh()) {
				count++;
				updateNode(node, true, false);
			}
		}

		detailPanel.refresh();
		Log.logger.info(STRINGS[37]);
		busyIndicator.setVisible(false);
		busyIndicator.setStatus("");

		Messages tip = new Messages(STRINGS[8], count);
		JOptionPane.showMessageDialog(this, tip,
				Messages.get(STRINGS[36]), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The event data must carry all five entries with these exact types: a missing numeric entry
	 * fails on unboxing, and a wrong type fails on the cast. invokeLater runs the UI updates on
	 * the event thread in the order they are posted. Example: a ratio of 0.425 shows as 42
	 * percent.
	 */
	@Override
	public void onProgress(ProgressEvent event)
	{
		Attributes2 data = event.getData();
		NodeExportJob job = (NodeExportJob) data.get(STRINGS[13]);
		String temp = ThemeSettings.getSharedText();
		int total1 = (Integer) data.get(STRINGS[11]);
		int state = (Integer) data.get(STRINGS[80]);
		int count1 = (Integer) data.get(STRINGS[119]);
		double ratio = (Double) data.get(STRINGS[102]);

		if (busyIndicator != null) {
			// State 3 schedules a reset and hide; when the shared text is present, show and
			// progress are not posted afterwards.
			if (state == 3) {
				SwingUtilities.invokeLater(new ResetRunnable(this));
				SwingUtilities.invokeLater(new HideRunnable(this));

				if (temp != null) {
					data.put(STRINGS[125], ratio);
					return;
				}
			}

			SwingUtilities.invokeLater(new ShowRunnable(this));
			SwingUtilities.invokeLater(new ProgressRunnable(this, (int) (100.0 * ratio)));
		}

		// The ratio is written back into the event data under a separate key.
		data.put(STRINGS[125], ratio);
	}

	/**
	 * Hiding the frame always removes its key handler, so a hidden frame gets no key events from
	 * the dispatcher.
	 */
	@Override
	public void setVisible(boolean value)
	{
		String temp = ThemeSettings.getSharedText();

		if (value) {
			Application2.getKeyDispatcher().addKeyHandler(this);

			if (temp == null) {
				Application2.getKeyDispatcher().removeKeyHandler(this);
			}
		}
		else {
			Application2.getKeyDispatcher().removeKeyHandler(this);
		}

		super.setVisible(value);
	}

	/**
	 * Reports up, down, left, right, home and end as handled while arrowKeysEnabled is set,
	 * without acting on them; every other key, or any key while disabled, returns false.
	 */
	@Override
	public boolean handleKey(KeyEvent event)
	{
		boolean flag = false;

		if (arrowKeysEnabled) {
			switch (event.getKeyCode()) {
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_RIGHT:
				case KeyEvent.VK_HOME:
				case KeyEvent.VK_END:
					flag = true;
			}
		}

		return(flag);
	}

	/**
	 * The selection holds the current node, or nothing if there is none. The book comes from that
	 * node or else from the application. Both viewers get the same selection, and only the
	 * selection viewer refits.
	 */
	public void refreshSelection()
	{
		Editor node = getCurrentNode();
		Set selection = new HashSet<>();

		if (node != null) {
			selection.add(node);
		}

		Book book = node != null ? node.getBook() : Application.getBook();
		this.selection.setSelection(selection, book, false);

		this.selection.getViewer().fitView();

		if (preferences != null) {
			preferences.setSelection(selection, book, false);
		}
	}

	/**
	 * Points both the selection viewer and, when present, the preferences viewer at the node.
	 */
	public void lookAt(TreeNode node)
	{
		selection.getViewer().lookAt(node, null, true, LookAtMode.LOOKAT);

		if (preferences != null) {
			preferences.getViewer().lookAt(node, null, true, LookAtMode.LOOKAT);
		}
	}
}

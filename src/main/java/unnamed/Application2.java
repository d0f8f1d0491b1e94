package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

import storage.PickFilters;

/**
 * The running desktop application: the one instance created at start-up (see
 * {@link Settings4}), its display switches, the windows and components that
 * register with it, its key handlers and setting listeners.
 */
public abstract class Application2 implements AppController {

	/** How the application was started: on a project, or stand-alone without one. */
	public enum LaunchMode {
		PROJECT, STANDALONE;

		public boolean isStandalone() {
			return this == STANDALONE;
		}
	}

	/** Listeners of tool events (items deleted, replaced, ...). */
	public static final class ToolEvents {
		private final List<java.util.function.BiConsumer<ToolEvent, Object>> listeners = new CopyOnWriteArrayList<>();

		public void addListener(final java.util.function.BiConsumer<ToolEvent, Object> listener) {
			this.listeners.add(listener);
		}

		public void removeListener(final java.util.function.BiConsumer<ToolEvent, Object> listener) {
			this.listeners.remove(listener);
		}

		public void fire(final ToolEvent event, final Object subject) {
			for (final var listener : this.listeners) {
				listener.accept(event, subject);
			}
		}
	}

	/** The trained models known to the application. */
	public static final class ModelStore {
		private final List<ModelEntry> models = new CopyOnWriteArrayList<>();

		public List<ModelEntry> getModels() {
			return new ArrayList<>(this.models);
		}

		public void add(final ModelEntry model) {
			this.models.add(model);
		}

		public void remove(final ModelEntry model) {
			this.models.remove(model);
		}
	}

	private static final List<Application2> instances = new CopyOnWriteArrayList<>();
	private static Application2 instance;
	private static final ToolEvents toolEvents = new ToolEvents();
	private static final List<Runnable> exitHooks = new ArrayList<>();
	private static final Map<SettingKey, List<Consumer<Application2>>> settingListeners = new LinkedHashMap<>();

	/** Types of items that may be loaded; {@code null}: all types. */
	public static Set<Object> allowedTypes;
	public static boolean debugEnabled;

	// display switches, mirrored by Settings2
	public static boolean showGrid = true;
	public static boolean showAxes = true;
	public static boolean showHud = true;
	public static boolean fullscreen;
	public static boolean vsync = true;
	public static boolean antialias = true;
	public static boolean wireframe;
	public static boolean depthTest = true;
	public static boolean lighting = true;
	public static boolean cullFaces = true;
	public static boolean textures = true;
	public static boolean fog;
	public static boolean blend = true;
	public static boolean sound;
	public static boolean animate = true;
	public static boolean particles;
	public static boolean shadows;
	public static boolean reflections;
	public static boolean glow;
	public static boolean outline;
	public static boolean bloom;

	private final List<Window> windows = new CopyOnWriteArrayList<>();
	private final Application.Registry registered = new Application.Registry();
	private final Attributes2 config = new Attributes2();
	private final Attributes2 settings = new Attributes2();
	private boolean optionA;
	private boolean optionB;
	private boolean booleanOption;
	private boolean expertMode;
	private boolean readOnly;
	private boolean foreignStationsShown;
	private boolean searching;
	private float pointSize = 2.0f;
	private JFrame frame;
	private Component activeView;
	private Document3 document;
	private Project project;
	private PickFilters pickFilter;
	private Selection selection;
	private final ModelStore modelStore = new ModelStore();
	private final Attributes2 tableOptions = new Attributes2();
	private final List<Object> stations = new CopyOnWriteArrayList<>();
	private final Map<Object, Component> openEditors = new LinkedHashMap<>();
	private EditorBase activeEditor;
	private ArchiveFile localizedArchive;

	protected Application2() {
		synchronized (Application2.class) {
			instance = this;
			instances.add(this);
		}
	}

	public static Application2 getInstance() {
		return instance;
	}

	public static Application2 current() {
		return instance;
	}

	public static Application2 get() {
		return instance;
	}

	/** Applies {@code function} to the running application, or gives {@code otherwise} when none runs. */
	public static <R> R mapInstance(final Function<Application2, R> function, final R otherwise) {
		final Application2 app = instance;
		return app == null ? otherwise : function.apply(app);
	}

	/** Reads one setting of the running application, or gives {@code otherwise} when none runs. */
	public static <R> R getSetting(final Function<Application2, R> getter, final R otherwise) {
		return mapInstance(getter, otherwise);
	}

	/** Calls {@code action} for every application object created in this process. */
	public static void forEach(final Consumer<? super Application2> action) {
		for (final Application2 app : instances) {
			action.accept(app);
		}
	}

	/** {@link LaunchMode#STANDALONE} when the system property {@code app.standalone} is set. */
	public static LaunchMode getLaunchMode() {
		return Boolean.getBoolean("app.standalone") ? LaunchMode.STANDALONE : LaunchMode.PROJECT;
	}

	public static void setLogLevel(final Level level) {
		Configurator.setRootLevel(level);
	}

	/** Java, system and memory facts for the log. */
	public static Map<String, String> getRuntimeInfo() {
		final Runtime runtime = Runtime.getRuntime();
		final Map<String, String> info = new LinkedHashMap<>();
		info.put("java.version", System.getProperty("java.version"));
		info.put("java.vendor", System.getProperty("java.vendor"));
		info.put("os.name", System.getProperty("os.name"));
		info.put("os.version", System.getProperty("os.version"));
		info.put("os.arch", System.getProperty("os.arch"));
		info.put("processors", String.valueOf(runtime.availableProcessors()));
		info.put("maxMemory", String.valueOf(runtime.maxMemory()));
		info.put("totalMemory", String.valueOf(runtime.totalMemory()));
		info.put("freeMemory", String.valueOf(runtime.freeMemory()));
		return info;
	}

	/** Runs {@code hook} once when the application exits. */
	public static void addExitHook(final Consumer<Object> hook, final TextContent description) {
		synchronized (exitHooks) {
			if (exitHooks.isEmpty()) {
				Runtime.getRuntime().addShutdownHook(new Thread(Application2::runExitHooks));
			}
			exitHooks.add(() -> hook.accept(description));
		}
	}

	private static void runExitHooks() {
		final List<Runnable> hooks;
		synchronized (exitHooks) {
			hooks = new ArrayList<>(exitHooks);
			exitHooks.clear();
		}
		for (final Runnable hook : hooks) {
			hook.run();
		}
	}

	public static void addSettingListener(final Consumer<Application2> listener, final SettingKey key) {
		synchronized (settingListeners) {
			settingListeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
		}
	}

	public static KeyDispatcher getKeyDispatcher() {
		return KeyDispatcher.getInstance();
	}

	public static ToolEvents getToolEvents() {
		return toolEvents;
	}

	// start-up

	private boolean keysInstalled;

	/** Prepares the application before the project is opened: key events go to the registered key handlers. */
	public synchronized void prepare() {
		if (!this.keysInstalled) {
			java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager()
					.addKeyEventDispatcher(e -> {
						// the handlers see the event; it still reaches the focused component
						KeyDispatcher.getInstance().dispatch(e);
						return false;
					});
			this.keysInstalled = true;
		}
	}

	/** Lets the user choose the project to open; {@code null} when the user gives up. */
	public abstract Book createBook(Map<String, String> options, AppConfig appConfig, EntryRegistry registry);

	/** Opens the main window on {@code book}. */
	public abstract LaunchResult launch(AppConfig appConfig, Book book, Map<String, String> options);

	/** Shows a message ({@link Messages} or other text) over the application window. */
	public void showMessage(final Object message, final Object title, final MessageType type, final javax.swing.Icon icon) {
		JOptionPane.showMessageDialog(this.frame, String.valueOf(message), String.valueOf(title), optionType(type), icon);
	}

	public void showDialog(final Object message, final Object title, final MessageType type, final javax.swing.Icon icon) {
		showMessage(message, title, type, icon);
	}

	/** Asks a yes/no question; {@code true} for yes. */
	public boolean confirm(final Object message, final Object title, final MessageType type) {
		return JOptionPane.showConfirmDialog(this.frame, String.valueOf(message), String.valueOf(title),
				JOptionPane.YES_NO_OPTION, optionType(type)) == JOptionPane.YES_OPTION;
	}

	/** Shows a message with a list of details below it. */
	public void showMessages(final Object title, final Object detail, final List<?> messages) {
		final StringBuilder text = new StringBuilder(String.valueOf(detail));
		for (final Object line : messages) {
			text.append('\n').append(line);
		}
		final javax.swing.JTextArea area = new javax.swing.JTextArea(text.toString(), Math.min(20, messages.size() + 2), 60);
		area.setEditable(false);
		JOptionPane.showMessageDialog(this.frame, new javax.swing.JScrollPane(area), String.valueOf(title),
				JOptionPane.INFORMATION_MESSAGE);
	}

	private static int optionType(final MessageType type) {
		if (type == null) {
			return JOptionPane.PLAIN_MESSAGE;
		}
		switch (type.name()) {
		case "ERROR":
			return JOptionPane.ERROR_MESSAGE;
		case "WARNING":
			return JOptionPane.WARNING_MESSAGE;
		case "QUESTION":
			return JOptionPane.QUESTION_MESSAGE;
		case "INFO":
		case "INFORMATION":
			return JOptionPane.INFORMATION_MESSAGE;
		default:
			return JOptionPane.PLAIN_MESSAGE;
		}
	}

	// life cycle

	/** The states the application went through. */
	public static final class Lifecycle {
		private final Set<LifecycleState> states = java.util.EnumSet.noneOf(LifecycleState.class);

		public synchronized boolean hasState(final LifecycleState state) {
			return this.states.contains(state);
		}

		public synchronized void addState(final LifecycleState state) {
			this.states.add(state);
		}
	}

	private final Lifecycle lifecycle = new Lifecycle();

	public Lifecycle getLifecycle() {
		return this.lifecycle;
	}

	/** A session that creates content, as opposed to one that views it. */
	public boolean isCreatorSession() {
		return this.booleanOption;
	}

	public void setBooleanOption(final boolean value) {
		this.booleanOption = value;
	}

	// windows and components

	public void addWindow(final Window window) {
		if (window != null && !this.windows.contains(window)) {
			this.windows.add(window);
		}
	}

	public void removeWindow(final Window window) {
		this.windows.remove(window);
	}

	public void registerDialog(final Window dialog) {
		addWindow(dialog);
	}

	public void unregisterDialog(final Window dialog) {
		removeWindow(dialog);
	}

	/** Closes open menus and hides the pop-up windows of the application. */
	public void hidePopups() {
		MenuSelectionManager.defaultManager().clearSelectedPath();
		for (final Window window : this.windows) {
			if (window.getType() == Window.Type.POPUP) {
				window.setVisible(false);
			}
		}
	}

	public List<Window> getWindows() {
		return Collections.unmodifiableList(this.windows);
	}

	public void register(final Object component) {
		this.registered.register(component);
	}

	public void unregister(final Object component) {
		this.registered.unregister(component);
	}

	public List<Object> getRegistered() {
		return this.registered.getRegistered();
	}

	public void addListener(final KeyHandler listener) {
		KeyDispatcher.getInstance().addKeyHandler(listener);
	}

	public void removeListener(final KeyHandler listener) {
		KeyDispatcher.getInstance().removeKeyHandler(listener);
	}

	/** Repaints the registered windows and the views' canvases after the data changed. */
	public void update() {
		for (final Window window : this.windows) {
			SwingUtilities.invokeLater(window::repaint);
		}
		for (final Component canvas : this.canvases) {
			SwingUtilities.invokeLater(canvas::repaint);
		}
		if (this.frame != null) {
			SwingUtilities.invokeLater(this.frame::repaint);
		}
	}

	public JFrame getFrame() {
		return this.frame;
	}

	public JFrame getMainFrame() {
		return this.frame;
	}

	public JFrame getMainWindow() {
		return this.frame;
	}

	/** The application window is showing. */
	public boolean isActive() {
		return this.frame != null && this.frame.isShowing();
	}

	public Component getActiveView() {
		return this.activeView;
	}

	// settings

	public Attributes2 getConfig() {
		return this.config;
	}

	public Attributes2 getSettings() {
		return this.settings;
	}

	public void setOptionA(final boolean value) {
		this.optionA = value;
	}

	public void setOptionB(final boolean value) {
		this.optionB = value;
	}

	public boolean isExpertMode() {
		return this.expertMode;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public void setReadOnly(final boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isWireframe() {
		return wireframe;
	}

	public float getPointSize() {
		return this.pointSize;
	}

	public void setPointSize(final float pointSize) {
		this.pointSize = pointSize;
	}

	public PickFilters getPickFilter() {
		return this.pickFilter;
	}

	public boolean isForeignStationsShown() {
		return this.foreignStationsShown;
	}

	public void setForeignStationsShown(final boolean shown, final boolean repaint) {
		this.foreignStationsShown = shown;
		if (repaint) {
			update();
		}
	}

	// search

	public void searchStarted(final Object event) {
		this.searching = true;
	}

	public void searchCanceled() {
		this.searching = false;
	}

	// application facts

	/** The title of the application window, else the name of the open project, else "". */
	public String getTitle() {
		if (this.frame != null) {
			return this.frame.getTitle();
		}
		final AppContext context = AppContext.getInstance();
		final AppInfo project = context == null ? null : context.getProject();
		return project == null ? "" : project.getDisplayName();
	}

	public String getUserName() {
		return System.getProperty("user.name");
	}

	public String getVersion() {
		return BuildInfo.getVersionString();
	}

	// the opened document

	public Document3 getDocument() {
		return this.document;
	}

	public void setDocument(final Document3 document) {
		this.document = document;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(final Project project) {
		this.project = project;
	}

	public ModelStore getModelStore() {
		return this.modelStore;
	}

	public Attributes2 getTableOptions() {
		return this.tableOptions;
	}

	/** Ultra-high-definition images need the full licence. */
	public boolean allowsUhd() {
		return LicenseTypeStore.isFull();
	}

	// stations and views

	public boolean hasStations() {
		return !this.stations.isEmpty();
	}

	public List<Object> getStations() {
		return Collections.unmodifiableList(this.stations);
	}

	public void activate(final EditorBase editor) {
		this.activeEditor = editor;
	}

	/** Shows {@code editor} in {@code view}; {@code options} may be {@code null}. */
	public void openEditor(final Editor editor, final Component view, final Object options) {
		show(editor, view);
	}

	/** Shows the clip {@code clip} in {@code view}; {@code options} may be {@code null}. */
	public void openClip(final ClipSource clip, final Component view, final Object options) {
		show(clip, view);
	}

	/** Remembers {@code view} as the view of {@code opened} and makes it the active one. */
	private void show(final Object opened, final Component view) {
		synchronized (this.openEditors) {
			this.openEditors.put(opened, view);
		}
		this.activeView = view;
		update();
	}

	/** The selection nodes are opened with (see {@link #openNode}), or {@code null}. */
	@Override
	public Selection getSelection() {
		return this.selection;
	}

	public void setSelection(final Selection selection) {
		this.selection = selection;
	}

	/** The advanced commands are offered in expert mode. */
	@Override
	public boolean isAdvanced() {
		return isExpertMode();
	}

	/**
	 * Opens {@code node} in the view it is shown in (else the active view) or, with {@code newWindow}, in a
	 * window of its own; a {@code selection} given becomes the current selection.
	 */
	@Override
	public void openNode(final TreeNode node, final Selection selection, final boolean newWindow, final OpenMode mode) {
		if (selection != null) {
			this.selection = selection;
		}
		Component view = newWindow ? null : getViewOf(node);
		if (view == null && !newWindow) {
			view = this.activeView;
		}
		if (view == null) {
			final JFrame window = new JFrame(node.getName());
			window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			if (this.frame != null) {
				window.setSize(this.frame.getSize());
				window.setLocationRelativeTo(this.frame);
			}
			addWindow(window);
			window.setVisible(true);
			view = window.getContentPane();
		}
		openEditor(node, view, mode);
	}

	/** Opens {@code node} beside the current view, compared with {@code selection}. */
	@Override
	public void openNode(final TreeNode node, final Selection selection, final Object options) {
		if (selection != null) {
			this.selection = selection;
		}
		openEditor(node, this.activeView, options);
	}

	public Component getViewOf(final Object opened) {
		synchronized (this.openEditors) {
			return this.openEditors.get(opened);
		}
	}

	/** Locates {@code archive} on the 2-D map, optionally selecting and centring it. */
	public void localizeOn2D(final ArchiveFile archive, final boolean select, final boolean center) {
		this.localizedArchive = archive;
		if (center) {
			update();
		}
	}

	/** Saves a picture of the active view as a PNG file in the user's screenshot folder. */
	public java.nio.file.Path takeScreenshot(final SceneNode node) {
		final Component view = this.activeView != null ? this.activeView : this.frame;
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(view.getWidth(), view.getHeight(),
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		final java.awt.Graphics2D graphics = image.createGraphics();
		try {
			view.paint(graphics);
		} finally {
			graphics.dispose();
		}
		final java.nio.file.Path folder = AppPaths.getInstance().getUserDir().resolve("screenshots");
		final java.nio.file.Path file = folder.resolve("screenshot-" + System.currentTimeMillis() + ".png");
		try {
			java.nio.file.Files.createDirectories(folder);
			javax.imageio.ImageIO.write(image, "png", file.toFile());
		} catch (final java.io.IOException e) {
			Log.logger.error(e.getMessage());
			return null;
		}
		return file;
	}

	// status and reports

	private volatile String statusText = "";

	/**
	 * Shows a status message and logs it.
	 *
	 * @param message the message
	 * @param timeout how long it stays (milliseconds), 0: until the next one
	 * @param level   the log4j level number ({@link LogLevel#value()})
	 */
	public void showStatus(final Messages message, final int timeout, final int level) {
		final String text = String.valueOf(message);
		this.statusText = text;
		Log.logger.log(Session.SessionLog.levelOf(level), text);
		if (timeout > 0) {
			final javax.swing.Timer timer = new javax.swing.Timer(timeout, e -> {
				if (this.statusText == text) {
					this.statusText = "";
				}
			});
			timer.setRepeats(false);
			timer.start();
		}
	}

	public String getStatusText() {
		return this.statusText;
	}

	/** Shows a report: its summary above the log text. */
	public void showReport(final Component owner, final Object title, final Object summary, final String log) {
		final javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout(0, 8));
		panel.add(new javax.swing.JLabel(String.valueOf(summary)), java.awt.BorderLayout.NORTH);
		final javax.swing.JTextArea area = new javax.swing.JTextArea(log, 20, 70);
		area.setEditable(false);
		panel.add(new javax.swing.JScrollPane(area), java.awt.BorderLayout.CENTER);
		JOptionPane.showMessageDialog(owner != null ? owner : this.frame, panel, String.valueOf(title),
				JOptionPane.INFORMATION_MESSAGE);
	}

	// limits of the view

	public void setMaxX(final Double value, final boolean notify) {
		setLimit("maxX", value, notify);
	}

	public void setMaxY(final Double value, final boolean notify) {
		setLimit("maxY", value, notify);
	}

	public void setMinX(final Double value, final boolean notify) {
		setLimit("minX", value, notify);
	}

	public void setMinY(final Double value, final boolean notify) {
		setLimit("minY", value, notify);
	}

	private void setLimit(final String key, final Double value, final boolean notify) {
		this.config.put(key, value);
		if (notify) {
			update();
		}
	}

	// views of the application

	private final List<Object> views = new CopyOnWriteArrayList<>();
	private final List<ViewerHost> viewerHosts = new CopyOnWriteArrayList<>();
	private final List<ViewHost> viewHosts = new CopyOnWriteArrayList<>();
	private final List<Component> canvases = new CopyOnWriteArrayList<>();
	private final Map<ViewType, Boolean> displayed = new java.util.concurrent.ConcurrentHashMap<>();
	private final List<PointOfInterest> pointsOfInterest = new CopyOnWriteArrayList<>();

	public void addView(final Object view) {
		this.views.add(view);
	}

	public void addViewerHost(final ViewerHost host) {
		this.viewerHosts.add(host);
	}

	public void addViewHost(final ViewHost host) {
		this.viewHosts.add(host);
	}

	/** Adds a drawing canvas of a view (repainted by {@link #update()}). */
	public void addCanvas(final Component canvas) {
		this.canvases.add(canvas);
	}

	/** Shows or hides the views of {@code type}. */
	public void setDisplayed(final boolean shown, final ViewType type) {
		this.displayed.put(type, shown);
		update();
	}

	public boolean isDisplayed(final ViewType type) {
		return this.displayed.getOrDefault(type, Boolean.TRUE);
	}

	/** Puts {@code poi} in place of the equal point of interest (or adds it) and updates the views. */
	public void replace(final PointOfInterest poi) {
		this.pointsOfInterest.remove(poi);
		this.pointsOfInterest.add(poi);
		update();
	}
}

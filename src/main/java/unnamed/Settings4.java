package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JPanel;

/**
 * The desktop application as the launcher starts it: it lets the user choose the project book, opens the
 * main window on it, and holds the session, the display settings of the views (opacity, radius, sizes,
 * thickness), the notification area, the locks of running imports and the key handlers of its dialogs.
 */
public class Settings4 extends Application2 {

	/** Property with the port the single-instance server of the application listens on. */
	public static final String SERVER_PORT_PROPERTY = "app.serverPort";

	/**
	 * The area the notification views are shown in, one under the other; it owns them (their
	 * {@link CallbackHandler}). When first displayed it shows the subscription notification.
	 */
	public static final class NotificationArea extends JPanel implements CallbackHandler {
		private static final long serialVersionUID = 1L;

		private final List<NotificationView> views = new ArrayList<>();
		private final javax.swing.Box cards = javax.swing.Box.createVerticalBox();

		public NotificationArea() {
			super(new BorderLayout());
			add(this.cards, BorderLayout.NORTH);
		}

		/** Shows {@code view} below the views shown. */
		public void addView(final NotificationView view) {
			view.setIndex(this.views.size());
			this.views.add(view);
			this.cards.add(view.applyMode(ViewFactory.HOVER));
			update();
		}

		@Override
		public void addNotify() {
			super.addNotify();
			if (this.views.isEmpty()) {
				addView(new SubscriptionPanel(this));
			}
		}

		/** Expanding a view changes its size: the area is laid out again. */
		@Override
		public java.awt.event.ActionListener onExpand(final NotificationView view) {
			return event -> update();
		}

		@Override
		public void update() {
			revalidate();
			repaint();
		}

		@Override
		public void notifyChanged(final NotificationView view) {
			update();
		}

		/** Lays the area out again after {@code view} changed its size. */
		public void relayout(final Component view) {
			view.invalidate();
			update();
		}
	}

	/** The component showing the application. */
	public final class View {
		public Component getComponent() {
			final javax.swing.JFrame frame = getFrame();
			return frame != null ? frame.getRootPane() : getNotificationArea();
		}
	}

	private NotificationArea notificationArea;
	private final View view = new View();
	private final Context3 context = new Context3(this);
	private final Attributes2 resources = new Attributes2();
	private final List<Object> locks = new ArrayList<>();
	private Session3 session;
	private Preferences preferences;
	private Migrator migrator;
	private ImportTable importTable;
	private AppHost host;
	private Predicate<Object> filter = item -> true;

	// view settings
	private float opacity = 1.0f;
	private int radius = 3;
	private boolean enabled = true;
	private int count = 1;
	private int size = 2;
	private float thickness = 1.0f;
	private double ratio = 1.0;

	public Settings4() {
	}

	public static Settings4 getInstance() {
		final Application2 app = Application2.getInstance();
		return app instanceof Settings4 settings ? settings : null;
	}

	public static Settings4 getCurrent() {
		return getInstance();
	}

	/** The context of the opened project. */
	public static AppContext getContext() {
		return AppContext.getInstance();
	}

	// start

	/**
	 * Lets the user choose the project in the project dialog; a new project gets its description file.
	 * {@code null} when the user cancels (or the description can not be written).
	 */
	@Override
	public Book createBook(final Map<String, String> options, final AppConfig appConfig, final EntryRegistry registry) {
		final ProjectDialog dialog = new ProjectDialog(appConfig, registry);
		dialog.setVisible(true);
		final AppInfo project = dialog.getProject();
		if (project == null) {
			return null;
		}
		if (!java.nio.file.Files.exists(project.getFile()) && !project.save()) {
			return null;
		}
		return new Book(project.getFile());
	}

	/** Opens the main window on {@code book}. */
	@Override
	public LaunchResult launch(final AppConfig appConfig, final Book book, final Map<String, String> options) {
		try {
			Application.setBook(book);
			// the start-up's splash window shows the project while the main window is built; the launcher closes it
			final AppContext project = AppContext.current();
			final ProgressReporter splash = project instanceof AppInfo ? BaseLauncher.openSplash(appConfig, (AppInfo) project) : null;
			if (splash != null) {
				splash.showStatus(book.getName());
				splash.setProgress(0.5);
			}
			// the main view of the application, which its tool bars and view settings ask for
			AppHost.of(this);
			MainFrame.launch(this);
			if (splash != null) {
				splash.setProgress(1.0);
			}
			// the detection and inspection window, when the detection feature is on
			if (Feature.PLATINE_DETECTION.isEnabled()) {
				java.awt.EventQueue.invokeLater(new DetectionLauncher(this,
						options != null ? new Attributes2(options) : new Attributes2(), book.getName(), getSettings()));
			}
			getLifecycle().addState(LifecycleState.INITIALIZED);
			return LaunchResult.SUCCESS;
		} catch (final RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
			return LaunchResult.FAILED;
		}
	}

	/** The settings of the single-instance server the launcher registers this application with. */
	public Attributes2 getServerSettings() {
		final Attributes2 server = new Attributes2();
		server.put("port", Integer.getInteger(SERVER_PORT_PROPERTY, 0));
		server.put("application", getClass().getName());
		return server;
	}

	// parts

	public Session3 getSession() {
		return this.session;
	}

	public void setSession(final Session3 session) {
		this.session = session;
	}

	@Override
	public Context3 getSettings() {
		return this.context;
	}

	/** Icon and resource paths of the views. */
	public Attributes2 getResources() {
		return this.resources;
	}

	/** The notification area (made on first use, once the look and feel of the start-up is set). */
	public synchronized NotificationArea getNotificationArea() {
		if (this.notificationArea == null) {
			this.notificationArea = new NotificationArea();
		}
		return this.notificationArea;
	}

	public View getView() {
		return this.view;
	}

	public AppHost getHost() {
		return this.host;
	}

	public void setHost(final AppHost host) {
		this.host = host;
	}

	public Preferences getPreferences() {
		return this.preferences;
	}

	/** The second export place the export folder is mirrored to, or {@code null}. */
	public Migrator getBackend() {
		return this.migrator;
	}

	public Migrator getMigrator() {
		return this.migrator;
	}

	/** The import candidates of the application (made on first use; its file is {@link ImportTable#pathState}). */
	public synchronized ImportTable getImportTable() {
		if (this.importTable == null) {
			this.importTable = new ImportTable();
		}
		return this.importTable;
	}

	/** The progress area of the application. */
	public Object getProgressHost() {
		return ProgressHost.getInstance();
	}

	/** Which result items are shown. */
	public Predicate<Object> getFilter() {
		return this.filter;
	}

	public void setFilter(final Predicate<Object> filter) {
		this.filter = filter;
	}

	/** A path as shown to the user: relative to the project folder when it lies inside it. */
	public String formatPath(final Path path) {
		final AppContext context = AppContext.getInstance();
		final AppInfo project = context == null ? null : context.getProject();
		final Path absolute = path.toAbsolutePath().normalize();
		if (project != null && project.getRootPath() != null && absolute.startsWith(project.getRootPath())) {
			return project.getRootPath().relativize(absolute).toString();
		}
		return absolute.toString();
	}

	// keys and locks

	public void addKeyHandler(final KeyHandler handler) {
		addListener(handler);
	}

	public void removeKeyHandler(final KeyHandler handler) {
		removeListener(handler);
	}

	/** Keeps the application from closing its project while {@code owner} works (an import). */
	public synchronized void lock(final Object owner) {
		this.locks.add(owner);
	}

	public synchronized void unlock(final Object owner) {
		this.locks.remove(owner);
	}

	public synchronized boolean isLocked() {
		return !this.locks.isEmpty();
	}

	public synchronized List<Object> getLocks() {
		return Collections.unmodifiableList(new ArrayList<>(this.locks));
	}

	// view settings; notify: repaint the windows

	private void changed(final boolean notify) {
		if (notify) {
			update();
		}
	}

	public float getOpacity() {
		return this.opacity;
	}

	public void setOpacity(final float opacity, final boolean notify) {
		this.opacity = Math.max(0f, Math.min(1f, opacity));
		changed(notify);
	}

	public int getRadius() {
		return this.radius;
	}

	public void setRadius(final int radius, final boolean notify) {
		this.radius = radius;
		changed(notify);
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/** @param flag 0: off, otherwise on */
	public void setEnabled(final int flag, final boolean notify) {
		this.enabled = flag != 0;
		changed(notify);
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(final int count, final boolean notify) {
		this.count = count;
		changed(notify);
	}

	public int getSize() {
		return this.size;
	}

	public void setSize(final int size, final boolean notify) {
		this.size = size;
		changed(notify);
	}

	public float getThickness() {
		return this.thickness;
	}

	public float getThicknessSetting() {
		return this.thickness;
	}

	public void setThickness(final int thickness, final boolean notify) {
		this.thickness = thickness;
		changed(notify);
	}

	public double getRatio() {
		return this.ratio;
	}

	public void setRatio(final double ratio, final boolean notify) {
		this.ratio = ratio;
		changed(notify);
	}

	/** The documents of the program. */
	public Document2.Store getDocumentStore() {
		return Document2.getStore();
	}
}

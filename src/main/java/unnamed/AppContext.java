package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * The context of an opened project: its book, the configuration and registry it was opened with, the
 * session, the image sources (image listeners) with the active one (by default the book), the scene nodes, stations and render
 * items, and the components that registered with it. {@link #create} makes the context of a book: an
 * {@link AppInfo} when the book's folder holds a project description.
 */
public class AppContext {

	/** The components showing the context; {@link #refresh()} repaints them. */
	public static final class View {
		private final List<Component> components = new CopyOnWriteArrayList<>();

		public void add(final Component component) {
			this.components.add(component);
		}

		public void remove(final Component component) {
			this.components.remove(component);
		}

		public void refresh() {
			for (final Component component : this.components) {
				SwingUtilities.invokeLater(() -> {
					component.revalidate();
					component.repaint();
				});
			}
		}
	}

	/** System property that enables the stations of other projects. */
	public static final String FOREIGN_STATIONS_PROPERTY = "app.foreignStations";

	private static final List<AppContext> contexts = new CopyOnWriteArrayList<>();
	private static AppContext instance;

	private Book book;
	private AppConfig config;
	private EntryRegistry registry;
	private Session3 session;
	private ImageListener activeView;
	private final View view = new View();
	private final List<ImageListener> imageListeners = new CopyOnWriteArrayList<>();
	private final Map<Object, ImageListener> listenerOf = Collections.synchronizedMap(new IdentityHashMap<>());
	private final List<Object> listeners = new CopyOnWriteArrayList<>();
	private final List<Object> registered = new CopyOnWriteArrayList<>();
	private final List<Object> stations = new CopyOnWriteArrayList<>();
	private final List<SceneNode> nodes = new CopyOnWriteArrayList<>();
	private final List<RenderItem> renderItems = new CopyOnWriteArrayList<>();
	private final List<RenderItem> visibleItems = new CopyOnWriteArrayList<>();

	public AppContext() {
	}

	/**
	 * Makes the context of {@code book} the current one: the project description of the book's file (or
	 * folder), or, for a book without file (stand-alone), the default description in the user's folder. A
	 * book whose file has no valid description gets a plain context.
	 */
	public static AppContext create(final Book book, final AppConfig config, final EntryRegistry registry) {
		AppContext context = null;
		if (book != null && book.getPath() != null) {
			context = Book.read(book.getPath(), AppInfo.class, AppInfo.SCHEMA);
		} else if (book != null) {
			context = Book.load(AppPaths.getInstance().getUserDir().resolve("standalone").resolve(AppInfo.FILE_NAME),
					AppInfo.class, AppInfo.DEFAULTS);
		}
		if (context == null) {
			context = new AppContext();
		}
		context.book = book;
		context.config = config;
		context.registry = registry;
		activate(context);
		return context;
	}

	/** Makes {@code context} the current context. */
	public static void activate(final AppContext context) {
		if (!contexts.contains(context)) {
			contexts.add(context);
		}
		instance = context;
	}

	/** Closes {@code context}; the last one opened before becomes current. */
	public static void close(final AppContext context) {
		contexts.remove(context);
		if (instance == context) {
			instance = contexts.isEmpty() ? null : contexts.get(contexts.size() - 1);
		}
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static AppContext current() {
		return instance;
	}

	/** The session of the current context. */
	public static Session3 getSession() {
		return instance == null ? null : instance.session;
	}

	/** A document fits a book when it belongs to it or to no book yet. */
	public static boolean isCompatible(final Document3 document, final Book book) {
		return document != null && (document.getBook() == null || document.getBook() == book);
	}

	/** More than one project is open. */
	public static boolean isMultiOwner() {
		return contexts.size() > 1;
	}

	/** The project that registered {@code object}, else the current project. */
	public static AppInfo ownerOf(final Object object) {
		for (final AppContext context : contexts) {
			if (context instanceof AppInfo info && context.registered.contains(object)) {
				return info;
			}
		}
		return instance == null ? null : instance.lookup(AppInfo.class);
	}

	public static boolean isForeignStationsEnabled() {
		return Boolean.getBoolean(FOREIGN_STATIONS_PROPERTY);
	}

	/** The image view that shows {@code source}, or {@code null}. */
	public static ImageListener findListener(final Object source) {
		return instance == null ? null : instance.listenerOf.get(source);
	}

	// the book and its project

	public Book getBook() {
		return this.book;
	}

	public Object getCurrentDocument() {
		return this.book;
	}

	public AppConfig getConfig() {
		return this.config;
	}

	public EntryRegistry getRegistry() {
		return this.registry;
	}

	/** The project description of this context. */
	public AppInfo getProject() {
		return lookup(AppInfo.class);
	}

	/** This context, or a registered object, of the given type; {@code null} when there is none. */
	public <T> T lookup(final Class<T> type) {
		if (type.isInstance(this)) {
			return type.cast(this);
		}
		for (final Object object : this.registered) {
			if (type.isInstance(object)) {
				return type.cast(object);
			}
		}
		return null;
	}

	public void setSession(final Session3 session) {
		this.session = session;
	}

	// registrations

	public void register(final Object object) {
		if (object != null && !this.registered.contains(object)) {
			this.registered.add(object);
			if (object instanceof Component component) {
				this.view.add(component);
			}
		}
	}

	public void unregister(final Object object) {
		this.registered.remove(object);
		if (object instanceof Component component) {
			this.view.remove(component);
		}
	}

	public void addListener(final Object listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public void removeListener(final Object listener) {
		this.listeners.remove(listener);
	}

	public List<Object> getListeners() {
		return Collections.unmodifiableList(this.listeners);
	}

	public View getView() {
		return this.view;
	}

	// image views

	/** Records that {@code listener} shows {@code source}. */
	public void bind(final Object source, final ImageListener listener) {
		this.listenerOf.put(source, listener);
		if (listener != null && !this.imageListeners.contains(listener)) {
			this.imageListeners.add(listener);
		}
	}

	/** The image views; with {@code all} unset, only the active one. */
	public List<ImageListener> getImageListeners(final boolean all) {
		final ImageListener active = getActiveView();
		if (all) {
			final List<ImageListener> result = new ArrayList<>(this.imageListeners);
			if (active != null && !result.contains(active)) {
				result.add(active);
			}
			return result;
		}
		return active == null ? List.of() : List.of(active);
	}

	public ImageListener getImageListener() {
		return getActiveView();
	}

	public ImageListener getCurrentContext() {
		return getActiveView();
	}

	public ImageListener getActiveView() {
		return this.activeView != null ? this.activeView : this.book;
	}

	// scene

	/** The stations; with {@code all} unset, only those of this project. */
	public List<Object> getStations(final boolean all) {
		if (!all) {
			return Collections.unmodifiableList(this.stations);
		}
		final List<Object> result = new ArrayList<>();
		for (final AppContext context : contexts) {
			result.addAll(context.stations);
		}
		return result;
	}

	public List<SceneNode> getNodes() {
		return Collections.unmodifiableList(this.nodes);
	}

	public List<RenderItem> getRenderItems() {
		return new ArrayList<>(this.renderItems);
	}

	public List<RenderItem> getVisibleItems() {
		return new ArrayList<>(this.visibleItems);
	}

	public void setVisible(final RenderItem item, final boolean visible) {
		this.visibleItems.remove(item);
		if (visible) {
			if (!this.renderItems.contains(item)) {
				this.renderItems.add(item);
			}
			this.visibleItems.add(item);
		}
	}
}

package unnamed;

import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import java.awt.Cursor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.swing.JPanel;

import org.w3c.dom.Element;

/**
 * A point-of-view node of a project, the panel a dockable view shows: the scene node of one station, the archive it shows and the format, its
 * display flags (shown, tracking, read-only, copy allowed), whether its document is open, the navigation
 * history (names forward and back), its pending events, and its colour settings. Changes are made dirty and
 * kept by {@link #commit()} or undone by {@link #revert()}. One node is the active one.
 */
public class ProjectRegistry extends JPanel implements SceneNode {

	private static final long serialVersionUID = 1L;

	/** Work queued for the node's views; {@link #flush()} runs it. */
	public static final class WorkQueue {
		private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();

		public void post(final Runnable work) {
			this.queue.add(work);
		}

		public void flush() {
			Runnable work;
			while ((work = this.queue.poll()) != null) {
				work.run();
			}
		}
	}

	/** The events of the node. */
	public static final class Events {
		private final WorkQueue dispatcher = new WorkQueue();

		public WorkQueue dispatcher() {
			return this.dispatcher;
		}
	}

	/** How the node's images are coloured. */
	public static final class ColorSettings {
		private ColorMode mode;

		public ColorMode getMode() {
			return this.mode;
		}

		public void setMode(final ColorMode mode) {
			this.mode = mode;
		}
	}

	/** The values {@link #commit()} keeps and {@link #revert()} goes back to. */
	private static final class State {
		ArchiveFile archive;
		FormatType format;
		boolean shown;
		boolean tracking;
	}

	private static volatile ProjectRegistry active;

	private final String nodeName;
	private final List<Object> views = new CopyOnWriteArrayList<>();
	private final Events events = new Events();
	private final ColorSettings colorSettings = new ColorSettings();
	private final Deque<String> forward = new ArrayDeque<>();
	private final Deque<String> back = new ArrayDeque<>();
	private final State current = new State();
	private State committed = new State();
	private boolean dirty;
	private boolean readOnly;
	private boolean copyAllowed = true;
	private boolean open;
	private String shownName;

	// the scene node
	private final transient List<ArchiveFile> stations = new CopyOnWriteArrayList<>();
	private final transient Map<ActionType, Function<Object, Object>> handlers = new ConcurrentHashMap<>();
	private int stationIndex = -1;
	private String categoryId;
	private String polygonId;
	private transient SiteCanvasPanel canvas;
	private transient SelectedEntry selectedEntry;
	private ProjectionMode projectionMode;
	private ViewDirection viewDirection;
	private ToolAction toolAction;
	private boolean cameraLocked;
	private boolean validNode = true;
	private int zoomHorizontal;
	private int zoomVertical;

	public ProjectRegistry(final String nodeName) {
		this.nodeName = nodeName;
		this.current.shown = true;
		this.committed.shown = true;
	}

	public static ProjectRegistry getActive() {
		return active;
	}

	public static void setActive(final ProjectRegistry node) {
		active = node;
	}

	public boolean isActive() {
		return active == this;
	}

	public String getNodeName() {
		return this.nodeName;
	}

	// views

	public void register(final Object view) {
		if (!this.views.contains(view)) {
			this.views.add(view);
		}
	}

	public void unregister(final Object view) {
		this.views.remove(view);
	}

	public Events getEvents() {
		return this.events;
	}

	public ColorSettings getColorSettings() {
		return this.colorSettings;
	}

	// values

	public ArchiveFile getArchive() {
		return this.current.archive;
	}

	public void setArchive(final ArchiveFile archive) {
		this.current.archive = archive;
		this.dirty = true;
	}

	public FormatType getFormat() {
		return this.current.format;
	}

	public void setFormat(final FormatType format) {
		this.current.format = format;
		this.dirty = true;
	}

	public boolean isShown() {
		return this.current.shown;
	}

	public void setShown(final boolean shown) {
		this.current.shown = shown;
		this.dirty = true;
	}

	public void setHidden(final boolean hidden) {
		setShown(!hidden);
	}

	public boolean isTracking() {
		return this.current.tracking;
	}

	public void setTracking(final boolean tracking) {
		this.current.tracking = tracking;
		this.dirty = true;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public void setReadOnly(final boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isCopyAllowed() {
		return this.copyAllowed;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	/** Keeps the changed values. */
	public void commit() {
		final State kept = new State();
		kept.archive = this.current.archive;
		kept.format = this.current.format;
		kept.shown = this.current.shown;
		kept.tracking = this.current.tracking;
		this.committed = kept;
		this.dirty = false;
	}

	/** Goes back to the values last kept. */
	public void revert() {
		this.current.archive = this.committed.archive;
		this.current.format = this.committed.format;
		this.current.shown = this.committed.shown;
		this.current.tracking = this.committed.tracking;
		this.dirty = false;
	}

	// document

	public boolean isOpen() {
		return this.open;
	}

	/** Opens the node's document (a ticket for its archive). */
	public void openTicket() {
		this.open = true;
	}

	public void closeDocument() {
		this.open = false;
	}

	// history

	/** Goes to {@code name}: the name shown before goes on the back list, the forward list is cleared. */
	public void visit(final String name) {
		if (this.shownName != null) {
			this.back.push(this.shownName);
		}
		this.shownName = name;
		this.forward.clear();
	}

	/** The names ahead, nearest first. */
	public String[] getPrimaryNames() {
		return this.forward.toArray(new String[0]);
	}

	/** The names behind, nearest first. */
	public String[] getSecondaryNames() {
		return this.back.toArray(new String[0]);
	}

	/**
	 * Takes the node's values from a saved view element: its attributes {@code archive} (a path),
	 * {@code shown}, {@code tracking}, {@code readOnly}, {@code copyAllowed} and {@code open}.
	 */
	public void loadFromElement(final Element element, final Element2<?> map) {
		if (element.hasAttribute("archive")) {
			this.current.archive = new ArchiveFile(Paths.get(element.getAttribute("archive")));
		}
		if (element.hasAttribute("shown")) {
			this.current.shown = Boolean.parseBoolean(element.getAttribute("shown"));
		}
		if (element.hasAttribute("tracking")) {
			this.current.tracking = Boolean.parseBoolean(element.getAttribute("tracking"));
		}
		if (element.hasAttribute("readOnly")) {
			this.readOnly = Boolean.parseBoolean(element.getAttribute("readOnly"));
		}
		if (element.hasAttribute("copyAllowed")) {
			this.copyAllowed = Boolean.parseBoolean(element.getAttribute("copyAllowed"));
		}
		if (element.hasAttribute("open")) {
			this.open = Boolean.parseBoolean(element.getAttribute("open"));
		}
		commit();
	}

	// the scene node

	public String getKey() {
		return this.nodeName;
	}

	public String getCategoryId() {
		return this.categoryId;
	}

	public String getPolygonId() {
		return this.polygonId;
	}

	public ArchiveFile getArchiveFile() {
		return getArchive();
	}

	public void switchToNextStation() {
		switchStation(1);
	}

	public void switchToPreviousStation() {
		switchStation(-1);
	}

	private void switchStation(final int step) {
		if (this.stations.isEmpty()) {
			return;
		}
		final int count = this.stations.size();
		this.stationIndex = ((this.stationIndex + step) % count + count) % count;
		setArchive(this.stations.get(this.stationIndex));
		repaint();
	}

	public SiteCanvasPanel getCanvas() {
		return this.canvas;
	}

	public View getView() {
		return new View() {
			@Override
			public void setCursor(final Cursor cursor) {
				ProjectRegistry.this.setCursor(cursor);
			}

			@Override
			public SelectedEntry getSelectedEntry() {
				return ProjectRegistry.this.selectedEntry;
			}
		};
	}

	public SceneNode.Dispatcher getDispatcher() {
		return new SceneNode.Dispatcher() {
			@Override
			public Object query(final ActionType type, final Object argument) {
				final Function<Object, Object> handler = ProjectRegistry.this.handlers.get(type);
				return handler == null ? null : handler.apply(argument);
			}

			@Override
			public void send(final ActionType type, final Object argument) {
				query(type, argument);
			}
		};
	}

	public ProjectionMode getProjectionMode() {
		return this.projectionMode;
	}

	public void setProjectionMode(final ProjectionMode mode) {
		this.projectionMode = mode;
		repaint();
	}

	public void setViewDirection(final ViewDirection direction) {
		this.viewDirection = direction;
		repaint();
	}

	public boolean isCameraLocked() {
		return this.cameraLocked;
	}

	public void setCameraLocked(final boolean locked, final boolean notify) {
		this.cameraLocked = locked;
		if (notify) {
			repaint();
		}
	}

	public void setToolAction(final ToolAction action) {
		this.toolAction = action;
	}

	public void setZoom(final int horizontal, final int vertical) {
		this.zoomHorizontal = horizontal;
		this.zoomVertical = vertical;
		repaint();
	}

	/** Marks the node's picture as up to date or not. */
	public void setValid(final boolean valid) {
		this.validNode = valid;
	}

	/** Repaints the node; {@code reload}: the values last kept are taken again first. */
	public void refresh(final boolean reload) {
		if (reload) {
			revert();
		}
		this.validNode = true;
		revalidate();
		repaint();
	}
}

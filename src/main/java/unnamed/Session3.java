package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A working session of the time-line application: the scene with its items, camera sequences and
 * measurement plans (links), the element stores and document tree the main window shows, the time range
 * and current time, the selected item, and the observers told of its events.
 */
public class Session3 {

	/** The objects (editors, sources) attached to the option windows of the session. */
	public static final class Attachments {
		private final Map<Object, OptionFrame> attached = Collections.synchronizedMap(new IdentityHashMap<>());

		public void attach(final Object target, final OptionFrame frame) {
			this.attached.put(target, frame);
		}

		public void detach(final Object target) {
			this.attached.remove(target);
		}
	}

	private final Settings4 application;
	private final List<EventObserver> observers = new CopyOnWriteArrayList<>();
	private final List<Item3> sequences = new CopyOnWriteArrayList<>();
	private final List<Link> links = new CopyOnWriteArrayList<>();
	private final List<Link> savedLinks = new CopyOnWriteArrayList<>();
	private final List<Object> items = new CopyOnWriteArrayList<>();
	private final Attachments attachments = new Attachments();
	private final Map<String, Attributes2> attributes = new java.util.concurrent.ConcurrentHashMap<>();
	private Scene2 scene;
	private ElementStore elementStore;
	private ElementStoreB elementStoreB;
	private ElementStoreC elementStoreC;
	private ElementStoreD elementStoreD;
	private ElementStoreE elementStoreE;
	private ElementStoreF elementStoreF;
	private ElementStoreG elementStoreG;
	private ExtraElementStore extraElementStore;
	private DocumentTree documentTree;
	private boolean active;
	private long rangeStart;
	private long rangeEnd;
	private long rangePosition;
	private Calendar currentTime = Calendar.getInstance();
	private SceneObject selected;
	private ArchiveFile archive;

	/** @param application the application the session belongs to ({@code null} for a stand-alone tool) */
	public Session3(final Settings4 application) {
		this.application = application;
		final long now = this.currentTime.getTimeInMillis();
		this.rangeStart = now;
		this.rangeEnd = now;
		this.rangePosition = now;
	}

	public Application2 getApplication() {
		return this.application;
	}

	// observers

	public void addObserver(final EventObserver observer) {
		if (!this.observers.contains(observer)) {
			this.observers.add(observer);
		}
	}

	public void removeObserver(final EventObserver observer) {
		this.observers.remove(observer);
	}

	// scene and items

	public Scene2 getScene() {
		return this.scene;
	}

	public void setScene(final Scene2 scene) {
		this.scene = scene;
	}

	/** The items of the session (scene objects, bookings), as the caller's type. */
	@SuppressWarnings("unchecked")
	public <T> List<T> getItems() {
		return (List<T>) this.items;
	}

	public void addItem(final Object item) {
		this.items.add(item);
	}

	public void removeItem(final Object item) {
		this.items.remove(item);
	}

	/** The scene object called {@code name}, or {@code null}. */
	public SceneObject findItem(final String name) {
		for (final Object item : this.items) {
			if (item instanceof SceneObject object && object.getName() != null && object.getName().equals(name)) {
				return object;
			}
		}
		return null;
	}

	/** Selects the scene object called {@code id}; false when there is none. */
	public boolean selectById(final String id) {
		final SceneObject found = findItem(id);
		if (found == null) {
			return false;
		}
		this.selected = found;
		return true;
	}

	public SceneObject getSelected() {
		return this.selected;
	}

	public Attachments getClContext() {
		return this.attachments;
	}

	// camera sequences

	public List<Item3> getSequences() {
		return this.sequences;
	}

	public void addSequence(final Item3 sequence) {
		if (!this.sequences.contains(sequence)) {
			this.sequences.add(sequence);
		}
	}

	/** Puts a changed sequence in place of the one with the same name (or adds it). */
	public void updateSequence(final Item3 sequence) {
		for (int i = 0; i < this.sequences.size(); i++) {
			final Item3 known = this.sequences.get(i);
			if (known == sequence || known.getName() != null && known.getName().equals(sequence.getName())) {
				this.sequences.set(i, sequence);
				notifyItemChanged(sequence);
				return;
			}
		}
		addSequence(sequence);
	}

	/** Repaints the application's windows after {@code item} changed. */
	public void notifyItemChanged(final Item3 item) {
		if (this.application != null) {
			this.application.update();
		}
	}

	/** The attributes kept under {@code key} (a scene object's attribute key), created empty when missing. */
	public Attributes2 findAttributes(final String key) {
		return key == null ? null : this.attributes.computeIfAbsent(key, k -> new Attributes2());
	}

	// measurement plans

	public List<Link> getLinks() {
		return this.links;
	}

	/** A new plan, not yet part of the session (see {@link #addLink}). */
	public Link createLink() {
		return new Link();
	}

	public void addLink(final Link link) {
		if (!this.links.contains(link)) {
			this.links.add(link);
		}
	}

	/** Marks the plan as saved; it is added to the session when it is not part of it yet. */
	public void saveLink(final Link link) {
		addLink(link);
		if (!this.savedLinks.contains(link)) {
			this.savedLinks.add(link);
		}
	}

	public boolean isSaved(final Link link) {
		return this.savedLinks.contains(link);
	}

	/** The plan called {@code name}, or {@code null}. */
	public Link findLink(final String name) {
		for (final Link link : this.links) {
			if (link.getName() != null && link.getName().equals(name)) {
				return link;
			}
		}
		return null;
	}

	// stores of the main window

	public synchronized ElementStore getElementStore() {
		if (this.elementStore == null) {
			this.elementStore = new ElementStore();
		}
		return this.elementStore;
	}

	public synchronized ElementStoreB getElementStoreB() {
		if (this.elementStoreB == null) {
			this.elementStoreB = new ElementStoreB();
		}
		return this.elementStoreB;
	}

	public synchronized ElementStoreC getElementStoreC() {
		if (this.elementStoreC == null) {
			this.elementStoreC = new ElementStoreC();
		}
		return this.elementStoreC;
	}

	public synchronized ElementStoreD getElementStoreD() {
		if (this.elementStoreD == null) {
			this.elementStoreD = new ElementStoreD();
		}
		return this.elementStoreD;
	}

	public synchronized ElementStoreE getElementStoreE() {
		if (this.elementStoreE == null) {
			this.elementStoreE = new ElementStoreE();
		}
		return this.elementStoreE;
	}

	public synchronized ElementStoreF getElementStoreF() {
		if (this.elementStoreF == null) {
			this.elementStoreF = new ElementStoreF();
		}
		return this.elementStoreF;
	}

	public synchronized ElementStoreG getElementStoreG() {
		if (this.elementStoreG == null) {
			this.elementStoreG = new ElementStoreG();
		}
		return this.elementStoreG;
	}

	public synchronized ExtraElementStore getExtraElementStore() {
		if (this.extraElementStore == null) {
			this.extraElementStore = new ExtraElementStore();
		}
		return this.extraElementStore;
	}

	/** The tree of the session's scene objects. */
	public synchronized DocumentTree getDocumentTree() {
		if (this.documentTree == null) {
			final List<SceneObject> objects = new ArrayList<>();
			for (final Object item : this.items) {
				if (item instanceof SceneObject object) {
					objects.add(object);
				}
			}
			this.documentTree = new DocumentTree(this, this.application, objects);
		}
		return this.documentTree;
	}

	/** Makes {@code tree} the session's tree and tells it of the session's events. */
	public synchronized void registerDocumentTree(final DocumentTree tree) {
		this.documentTree = tree;
		addObserver(tree);
	}

	// time

	public boolean isActive() {
		return this.active;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	public long getRangeStart() {
		return this.rangeStart;
	}

	public long getRangeEnd() {
		return this.rangeEnd;
	}

	public long getRangePosition() {
		return this.rangePosition;
	}

	/** Sets the time range (milliseconds); the position is kept inside it. */
	public void setTimeRange(final long start, final long end, final long position) {
		this.rangeStart = Math.min(start, end);
		this.rangeEnd = Math.max(start, end);
		this.rangePosition = Math.max(this.rangeStart, Math.min(this.rangeEnd, position));
		this.currentTime.setTimeInMillis(this.rangePosition);
		fireTimeUpdated();
	}

	/** The time the session shows (a copy). */
	public Calendar getCurrentTime() {
		return (Calendar) this.currentTime.clone();
	}

	public void setCurrentTime(final Calendar time) {
		this.currentTime = (Calendar) time.clone();
		this.rangePosition = time.getTimeInMillis();
		fireTimeUpdated();
	}

	/** Tells the observers that items were loaded or the time changed. */
	private void fireTimeUpdated() {
		final ChangeEvent2 event = new ChangeEvent2(this, null);
		for (final EventObserver observer : this.observers) {
			observer.onTimeUpdated(event);
		}
	}

	/**
	 * The archive the session works on: the one opened before, else (with {@code create}) a new archive
	 * named after the session's scene in the user's folder; {@code null} when there is none.
	 */
	public synchronized ArchiveFile openArchive(final boolean create) {
		if (this.archive == null && create) {
			final String name = this.scene != null && this.scene.toString() != null ? this.scene.toString() : "session";
			this.archive = new ArchiveFile(AppPaths.getInstance().getUserDir().resolve("archives")
					.resolve(AppDirectories.sanitize(name)));
		}
		return this.archive;
	}

	// tables and stores the main window registers

	private ElementTable elementTable;
	private ElementTableB elementTableB;
	private ElementTableC elementTableC;
	private NavSelection navSelection;
	private final double[] view = new double[6];

	public void setElementTable(final ElementTable table) {
		this.elementTable = table;
	}

	public void setElementTableB(final ElementTableB table) {
		this.elementTableB = table;
	}

	public void setElementTableC(final ElementTableC table) {
		this.elementTableC = table;
	}

	public ElementTableC getElementTableC() {
		return this.elementTableC;
	}

	public synchronized void registerElementStoreD(final ElementStoreD store) {
		this.elementStoreD = store;
	}

	public synchronized void registerElementStoreE(final ElementStoreE store) {
		this.elementStoreE = store;
	}

	public synchronized void registerElementStoreF(final ElementStoreF store) {
		this.elementStoreF = store;
	}

	public synchronized void registerElementStoreG(final ElementStoreG store) {
		this.elementStoreG = store;
	}

	public synchronized void registerExtraElementStore(final ExtraElementStore store) {
		this.extraElementStore = store;
	}

	/** The selection of the navigation tree ({@code null}: none). */
	public void setNavSelection(final NavSelection selection) {
		this.navSelection = selection;
	}

	/**
	 * Sets the window of the time-line view and repaints the application.
	 *
	 * @param start  first time shown
	 * @param end    last time shown
	 * @param base   time of the view's origin
	 * @param step   time per grid step
	 * @param height height of a row
	 * @param margin margin around the rows
	 */
	public void updateView(final double start, final double end, final double base, final double step,
			final double height, final double margin) {
		this.view[0] = start;
		this.view[1] = end;
		this.view[2] = base;
		this.view[3] = step;
		this.view[4] = height;
		this.view[5] = margin;
		if (this.application != null) {
			this.application.update();
		}
	}

	/** The window of the time-line view: start, end, base, step, row height, margin. */
	public double[] getView() {
		return this.view.clone();
	}

	/**
	 * Adds the records of a trace to the session's items.
	 *
	 * @param reader  the trace
	 * @param filter  keeps only the records it accepts (a {@link java.util.function.Predicate}); {@code null}: all
	 * @param options collects the messages of the loading
	 * @return whether records were added
	 */
	@SuppressWarnings("unchecked")
	public boolean loadTrace(final TraceReader reader, final Object filter, final LoadOptions options)
			throws java.io.IOException {
		int added = 0;
		for (final Object record : reader.readAll()) {
			if (filter == null || ((java.util.function.Predicate<Object>) filter).test(record)) {
				this.items.add(record);
				added++;
			}
		}
		if (options != null) {
			options.put("trace.records", String.valueOf(added));
		}
		if (added > 0) {
			fireTimeUpdated();
		}
		return added > 0;
	}
}

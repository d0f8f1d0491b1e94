package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import javafx.util.Pair;
import model.ItemTransform;
import model.Matrix4;
import model.Point32;

/**
 * Data source of a document of a book: holds the items (editors) of a section and its sub-sources (clips),
 * the document it is shown as, its descriptor properties (path, revision, ...), its request state (date,
 * status), its display attributes, and the value pairs a user may choose from.
 * <p>
 * Report lines ({@link Exportable}): the source's name, then one line per item (short report: name and
 * colour number; full report: group, name, number of points and origin), then its sub-sources one level
 * deeper.
 */
public class ClipSource implements Exportable, Selectable {

	/** Default greatest length of the name of a document created from text. */
	public static final int DEFAULT_LENGTH = 255;

	/** Separator of the names of a {@link Frame}. */
	public static final String FRAME_SEPARATOR = "/";

	/** Position of a clip in the tree of clips: the names from the root clip down to it. */
	public static final class Frame {
		private final List<String> names;

		Frame(List<String> names) {
			this.names = Collections.unmodifiableList(new ArrayList<>(names));
		}

		public List<String> getNames() {
			return names;
		}

		/**
		 * The path of this frame relative to {@code base} (names joined by {@value ClipSource#FRAME_SEPARATOR}):
		 * the names below the part both share; the full path when {@code base} is null.
		 */
		public String resolve(Frame base) {
			int common = 0;
			if (base != null) {
				while (common < names.size() && common < base.names.size()
						&& names.get(common).equals(base.names.get(common))) {
					common++;
				}
			}
			return String.join(FRAME_SEPARATOR, names.subList(common, names.size()));
		}

		@Override
		public String toString() {
			return resolve(null);
		}
	}

	/** Creates the documents of a source from text. */
	public final class Documents {
		/**
		 * A document named by {@code text} from {@code start} to {@code end} (cut to the text), placed below
		 * {@code parent} or, when null, below the root document of the source.
		 */
		public Document3 create(String text, int start, int end, Document3 parent) {
			int from = Math.max(0, Math.min(start, text.length()));
			int to = Math.max(from, Math.min(end, text.length()));
			String name = text.substring(from, to - from > getLength() ? from + getLength() : to);
			return Document3.create(ClipSource.this, null, null, name, name, null,
					parent != null ? parent : getRoot(), false, true);
		}
	}

	private String name;
	private String prefix = "";
	private final int typeId;
	private final long id;
	private final Attributes2 properties;
	private ClipSource parent;
	private final List<ClipSource> clips = new ArrayList<>();
	private final List<Editor> items = new ArrayList<>();
	private Book book;
	private Document3 document;
	private Context loader;
	private Date date;
	private String status;
	private int length = DEFAULT_LENGTH;
	private boolean active = true;
	private final Map<Attribute, Object> display = new EnumMap<>(Attribute.class);
	private final List<Pair<?, ?>> pairs = new ArrayList<>();
	private Pair<?, ?> selectedPair;
	private AtomicLong received = new AtomicLong();
	private int streams = 1;
	private final Date created = new Date();

	/**
	 * @param name       the name of the source
	 * @param typeId     its type code
	 * @param id         its identifier
	 * @param properties its descriptor properties, or null
	 */
	public ClipSource(String name, int typeId, long id, Attributes2 properties) {
		this.name = name;
		this.typeId = typeId;
		this.id = id;
		this.properties = properties != null ? properties : new Attributes2();
		display.put(Attribute.DRAWN, Boolean.TRUE);
		display.put(Attribute.DRAWN_IN_MAP, Boolean.TRUE);
		display.put(Attribute.DRAWN_IN_3D, Boolean.TRUE);
		display.put(Attribute.TRANSPARENCY, 0f);
	}

	// identity

	public String getName() {
		return name;
	}

	public long getId() {
		return id;
	}

	public int getTypeId() {
		return typeId;
	}

	/** Keys of the name, type code and identifier in {@link #getValues()}. */
	public static final String NAME_KEY = "name", TYPE_KEY = "type", ID_KEY = "id";

	/** The values a record of this source holds: its descriptor properties, name, type code and identifier. */
	public FieldValues getValues() {
		FieldValues values = new FieldValues();
		values.putAll(properties);
		values.put(NAME_KEY, name);
		values.put(TYPE_KEY, typeId);
		values.put(ID_KEY, id);
		return values;
	}

	/** The source a record holds (see {@link #getValues()}). */
	public static ClipSource fromValues(Attributes2 values) {
		Object id = values.get(ID_KEY);
		return new ClipSource(values.getString(NAME_KEY, null), values.getInt(TYPE_KEY, 0),
				id instanceof Number ? ((Number) id).longValue() : 0L, new Attributes2(values));
	}

	/** When the source was made. */
	public Date getCreationDate() {
		return created;
	}

	/** The colour of the source: that of its first item which has one, grey when none has. */
	public Color getColor() {
		for (Editor item : items) {
			if (item.getColor() != null) {
				return item.getColor();
			}
		}
		return Color.GRAY;
	}

	/** Prefix put before the names of the items of this source. */
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix == null ? "" : prefix;
	}

	/**
	 * Prefix of the names of {@code item} (an item of this source or this source itself): the prefixes of the
	 * sources from the root down to this one, or "" when prefixes are not wanted.
	 */
	public String prefix(Object item, boolean includePrefix) {
		if (!includePrefix) return "";
		StringBuilder text = new StringBuilder();
		for (ClipSource clip : pathFromRoot()) {
			text.append(clip.prefix);
		}
		return text.toString();
	}

	/** Position of this source in the tree of sources. */
	public Frame getFrame() {
		List<String> names = new ArrayList<>();
		for (ClipSource clip : pathFromRoot()) {
			names.add(clip.name);
		}
		return new Frame(names);
	}

	private List<ClipSource> pathFromRoot() {
		List<ClipSource> path = new ArrayList<>();
		for (ClipSource clip = this; clip != null; clip = clip.parent) {
			path.add(0, clip);
		}
		return path;
	}

	/** The root source this one belongs to (itself for a root). */
	public ClipSource getContext() {
		ClipSource clip = this;
		while (clip.parent != null) clip = clip.parent;
		return clip;
	}

	// tree

	public ClipSource getParent() {
		return parent;
	}

	/** Adds a sub-source (moved from its former parent). */
	public void addClip(ClipSource clip) {
		if (clip.parent != null) clip.parent.clips.remove(clip);
		clip.parent = this;
		clips.add(clip);
	}

	public void addItem(Editor item) {
		items.add(Objects.requireNonNull(item));
	}

	/** Calls {@code action} for every sub-source, depth first. */
	public void forEachClip(Consumer<? super ClipSource> action) {
		for (ClipSource clip : new ArrayList<>(clips)) {
			action.accept(clip);
			clip.forEachClip(action);
		}
	}

	/** Calls {@code action} for every item of this source and of its sub-sources. */
	public void forEachItem(Consumer<? super Editor> action) {
		for (Editor item : new ArrayList<>(items)) {
			action.accept(item);
		}
		for (ClipSource clip : new ArrayList<>(clips)) {
			clip.forEachItem(action);
		}
	}

	/** The items of {@code source} (a source: all its items; an item: itself; else none). */
	public static List<Editor> collectItems(Object source) {
		List<Editor> result = new ArrayList<>();
		if (source instanceof ClipSource) {
			((ClipSource) source).forEachItem(result::add);
		} else if (source instanceof Editor) {
			result.add((Editor) source);
		}
		return result;
	}

	/** Removes all items and sub-sources. */
	public void reset() {
		items.clear();
		for (ClipSource clip : clips) clip.parent = null;
		clips.clear();
	}

	// documents

	public Book getBook() {
		if (book != null) return book;
		if (document != null) return document.getBook();
		return parent != null ? parent.getBook() : null;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	/** The document this source is shown as. */
	public Document3 getDocument() {
		return document;
	}

	public void setDocument(Document3 document) {
		this.document = document;
	}

	/** The root of the tree of documents of this source. */
	public Document3 getRoot() {
		Document3 root = document;
		while (root != null && root.getParent() != null) root = root.getParent();
		return root;
	}

	public Documents getDocuments() {
		return new Documents();
	}

	/** Greatest length of the name of a document created from text. */
	public int getLength() {
		return length;
	}

	// archives

	/**
	 * Reads the descriptor of one section of a project archive: a count, then that many entries, each a name,
	 * a type letter ({@code I} int, {@code J} long, {@code Z} boolean, {@code D} double, {@code S} text) and the
	 * value. The source the archive came from is added under {@code source} and {@code sourceId}.
	 *
	 * @return the descriptor, or {@code null} for an empty slot (count 0)
	 */
	public static Attributes2 readDescriptor(ArchiveInput input, String sourceName, String sourceId) throws IOException {
		int count = input.readInt();
		if (count < 0 || count > HeaderReader.MAX_ENTRIES) {
			throw new IOException("bad section descriptor: " + count + " entries");
		}
		if (count == 0) {
			return null;
		}
		Attributes2 descriptor = new Attributes2();
		for (int i = 0; i < count; i++) {
			String key = input.readUTF();
			char type = (char) input.readUnsignedByte();
			switch (type) {
			case 'I':
				descriptor.put(key, input.readInt());
				break;
			case 'J':
				descriptor.put(key, input.readLong());
				break;
			case 'Z':
				descriptor.put(key, input.readBoolean());
				break;
			case 'D':
				descriptor.put(key, input.readDouble());
				break;
			case 'S':
				descriptor.put(key, input.readUTF());
				break;
			default:
				throw new IOException("bad type '" + type + "' of descriptor entry " + key);
			}
		}
		descriptor.put("source", sourceName);
		descriptor.put("sourceId", sourceId);
		return descriptor;
	}

	/**
	 * Reads a project archive of the older single-source form: its items, up to the end of the stream, all go
	 * into one source ({@code target}, or a new source shown as a document below {@code document}).
	 *
	 * @param name       the name of a new source, or {@code null}: the archive's source name
	 *                   ({@code ignoreBase}) or {@code label}
	 * @param useImporter hand the items to the book's item handler
	 * @param counts     items per type code, or {@code null}
	 * @return the source the items went into
	 */
	public static ClipSource readArchive(ArchiveInput input, String sourceName, String sourceId, ClipSource target,
			String name, String label, Color color, Document3 document, boolean useImporter, boolean upgrade,
			boolean ignoreBase, Path path, ItemTransform transform, ImportOptions options, File archive,
			Map<String, List<ZipItem>> itemFiles, ErrorSink log, ProgressMonitor scope, long[] timings,
			Attributes2 counts, AtomicInteger entryCount, AtomicInteger errorCount, ProgressCounter progress)
			throws IOException {
		ClipSource source = target;
		Document3 shown = target != null ? target.getDocument() : null;
		if (source == null) {
			String title = name != null ? name : ignoreBase && sourceName != null ? sourceName : label;
			Attributes2 descriptor = new Attributes2();
			descriptor.put("source", sourceName);
			descriptor.put("sourceId", sourceId);
			source = new ClipSource(title, 0, 0L, descriptor);
			shown = Document3.create(source, null, null, title, label, color, document, upgrade, true);
			source.setDocument(shown);
		}
		Book book = source.getBook() != null ? source.getBook() : document != null ? document.getBook() : null;
		Section root = new Section();
		root.setName(source.getName());
		Attributes2 sources = new Attributes2();
		sources.putPair(root, source, shown);
		while (input.available() > 0) {
			Editor editor = ArchiveLoader.createItem(input, sourceName, sourceId, path, transform, options, archive,
					itemFiles, useImporter, upgrade, null, book, Collections.emptyMap(), root, sources, log, timings,
					counts, entryCount, errorCount);
			if (editor == null) {
				break;
			}
			int done = progress.increment();
			if (scope != null && done % Context.PROGRESS_STEP == 0) {
				scope.accept(null, String.valueOf(done));
			}
		}
		return source;
	}

	/** Links this source to the loader that reads its archive. */
	public void attach(Context loader) {
		this.loader = loader;
	}

	/** True if the source has been read from, or has a place in, a file. */
	public boolean isStored() {
		return loader != null || properties.get(DocumentKey.PATH) != null;
	}

	// descriptor and request state

	public Object getProperty(DocumentKey key) {
		return properties.get(key);
	}

	public String getString(DocumentKey key) {
		Object value = properties.get(key);
		return value == null ? null : value.toString();
	}

	public void setProperty(DocumentKey key, Object value) {
		properties.put(key, value);
	}

	public Date getDate() {
		return date;
	}

	/** Sets the date of the request; with {@code inherit} the sub-sources get it too. */
	public void setDate(Date date, boolean inherit) {
		this.date = date;
		if (inherit) {
			for (ClipSource clip : clips) clip.setDate(date, true);
		}
	}

	/** Status text of the request, or null. */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	// transfer

	/**
	 * Starts a transfer of the source with {@code streams} parallel streams (1: one after the other); the bytes
	 * received are counted in {@code counter}.
	 */
	public void start(AtomicLong counter, int streams) {
		if (streams < 1) throw new IllegalArgumentException("streams < 1: " + streams);
		this.received = Objects.requireNonNull(counter);
		this.streams = streams;
	}

	public long getBytesReceived() {
		return received.get();
	}

	// display

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Sets a display attribute; with {@code refresh} the document is redrawn. */
	public void setAttribute(Attribute attribute, Object value, boolean refresh) {
		display.put(attribute, value);
		if (refresh && document != null) {
			Document3.refresh(this, Collections.singletonList(document), false);
		}
	}

	private boolean flag(Attribute attribute) {
		return Boolean.TRUE.equals(display.get(attribute));
	}

	public boolean isDrawnIn3D() {
		return flag(Attribute.DRAWN) && flag(Attribute.DRAWN_IN_3D);
	}

	public boolean isDrawnInMap() {
		return flag(Attribute.DRAWN) && flag(Attribute.DRAWN_IN_MAP);
	}

	/** True if drawn in the view: orthographic views are maps, the others 3D views. */
	public boolean isDrawnIn(SceneNode view) {
		return view != null && view.getProjectionMode() == ProjectionMode.ORTHOGRAPHIC ? isDrawnInMap() : isDrawnIn3D();
	}

	// value pairs

	public List<Pair<?, ?>> getPairs() {
		return Collections.unmodifiableList(pairs);
	}

	public Pair<?, ?> getSelectedPair() {
		return selectedPair;
	}

	/** Selects one of the pairs (null: none). */
	public void setSelection(Pair<?, ?> pair) {
		if (pair != null && !pairs.contains(pair)) {
			throw new IllegalArgumentException("not a pair of " + name + ": " + pair);
		}
		this.selectedPair = pair;
	}

	// report

	private static String indent(int depth) {
		return "\t".repeat(Math.max(0, depth));
	}

	@Override
	public void appendLines(List<String> lines, int depth, Exportable root, ArrayList<Color> colors, Matrix4 projection) {
		lines.add(indent(depth) + name);
		for (Editor item : items) {
			Color color = item.getColor();
			int number = -1;
			if (color != null) {
				number = colors.indexOf(color);
				if (number < 0) {
					colors.add(color);
					number = colors.size() - 1;
				}
			}
			lines.add(indent(depth + 1) + item.getName() + (number < 0 ? "" : " #" + (number + 1)));
		}
		for (ClipSource clip : clips) {
			clip.appendLines(lines, depth + 1, root, colors, projection);
		}
	}

	@Override
	public void appendLines(List<String> lines, int depth, Exportable root, Matrix4 projection, String separator,
			boolean indent) {
		String prefix = indent ? indent(depth) : "";
		lines.add(prefix + name);
		for (Editor item : items) {
			Point32 origin = new Point32();
			Matrix4 local = item.getModel().getLocalTransform(false);
			if (local != null) local.transform(origin);
			if (projection != null) projection.transform(origin);
			lines.add((indent ? indent(depth + 1) : "") + item.getGroupName() + separator + item.getName() + separator
					+ item.getItemCount() + separator + origin.x + separator + origin.y + separator + origin.z);
		}
		for (ClipSource clip : clips) {
			clip.appendLines(lines, depth + 1, root, projection, separator, indent);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}

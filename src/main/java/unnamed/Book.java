package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import model.Matrix4;
import model.Point32;

/**
 * An opened project book: its file and folders, its coordinate system, its data (value source, layers,
 * the active source of its workspace), the handlers that take imported and created items, and the
 * notifier of its changes.
 * <p>
 * The static {@link #read}/{@link #load} read the description file of a project folder (a properties
 * file, see {@link AppInfo#FILE_NAME}) into a description object.
 */
public class Book extends ItemRef implements ImageListener {

	/** Takes the items an archive import hands to the book instead of their section. */
	public interface ItemHandler {
		void importItem(Editor editor, Document3 document, ImportOptions options, boolean notify, int order, File file,
				Map<String, List<ZipItem>> attachments);
	}

	/** Takes the items (areas, surfaces) created in the book. */
	public interface ItemListener {
		/**
		 * @param item   the created item
		 * @param target the document it goes into
		 * @param flags  how it is shown
		 * @param select select it
		 * @param index  position in the document, -1: at the end
		 * @param extra  further data, or {@code null}
		 */
		void add(Object item, Document3 target, SliceFlags flags, boolean select, int index, Object extra);
	}

	/** The layer documents of the book. */
	public final class Layers {
		private final Map<String, Document3> layers = new LinkedHashMap<>();

		/** The layer {@code name} below {@code parent}, created when it does not exist yet. */
		public Document3 addLayer(final String name, final Document3 parent) {
			return this.layers.computeIfAbsent(name, n -> Document3.createLayer(Book.this, n, parent));
		}

		public Document3 getLayer(final String name) {
			return this.layers.get(name);
		}
	}

	/** The sources of the book's workspace, one of them active. */
	public static final class Sources {
		private ClipSource activeSource;

		public ClipSource getActiveSource() {
			return this.activeSource;
		}
	}

	private static boolean fullCheck;
	private static boolean strictMode;

	private Path path;
	private String name = "";
	private String volume = "";
	private String issue = "";
	private Date date = new Date();
	private CoordinateSystem coordinateSystem;
	private ValueSource valueSource;
	private final Engine engine = new Engine();
	private ItemHandler itemHandler;
	private ItemListener itemListener;
	private final Layers layers = new Layers();
	private final Sources workspace = new Sources();
	private final ChangeNotifier listener = new ChangeNotifier(this);
	private final Attributes2 backgroundStore = new Attributes2();
	private final Attributes2 clipEnv = new Attributes2();
	private final Map<TagType, ClipSource> clipSources = new LinkedHashMap<>();
	private final LoadOptions loadOptions = new LoadOptions();
	private String groupName = "";
	private String versionName = "";

	/** A book with no file yet, in world coordinates. */
	public Book() {
		super("", null);
	}

	/** The book of the file {@code path}, in world coordinates. */
	public Book(final Path path) {
		this(path, null);
	}

	/**
	 * The book of the file {@code path}.
	 *
	 * @param frame the matrix from the book's local coordinates to world coordinates, {@code null}: none
	 */
	public Book(final Path path, final Matrix4 frame) {
		super(nameOf(path), frame);
		this.path = path;
		this.name = nameOf(path);
	}

	private static String nameOf(final Path path) {
		return path == null || path.getFileName() == null ? "" : AppDirectories.removeExtension(path.getFileName().toString());
	}

	// project descriptions

	/** The key/value pairs of a properties file; {@code null} when it can not be read. */
	public static Map<String, String> readProperties(final Path file) {
		if (file == null || !Files.isRegularFile(file)) {
			return null;
		}
		final Properties properties = new Properties();
		try (InputStream in = Files.newInputStream(file)) {
			properties.load(in);
		} catch (final IOException | IllegalArgumentException e) {
			return null;
		}
		final Map<String, String> values = new LinkedHashMap<>();
		for (final String key : properties.stringPropertyNames()) {
			values.put(key, properties.getProperty(key));
		}
		return values;
	}

	/**
	 * Reads the description in the project folder (or file) {@code path} and checks it against
	 * {@code schema}: each key of the schema with an empty value must be present. {@code null} when there is
	 * no description or it lacks a required key; keys with a value in the schema are filled in when missing.
	 */
	public static <T> T read(final Path path, final Class<T> type, final Map<String, String> schema) {
		final Path file = Files.isDirectory(path) ? path.resolve(AppInfo.FILE_NAME) : path;
		final Map<String, String> values = readProperties(file);
		if (values == null) {
			return null;
		}
		for (final Map.Entry<String, String> entry : schema.entrySet()) {
			if (!values.containsKey(entry.getKey())) {
				if (entry.getValue() == null || entry.getValue().isEmpty()) {
					return null;
				}
				values.put(entry.getKey(), entry.getValue());
			}
		}
		return create(type, file, values);
	}

	/**
	 * Reads the description in the project folder (or file) {@code path}, filling in the {@code defaults}
	 * it lacks; a missing description gives one made of the defaults.
	 */
	public static <T> T load(final Path path, final Class<T> type, final Map<String, String> defaults) {
		final Path file = Files.isDirectory(path) ? path.resolve(AppInfo.FILE_NAME) : path;
		final Map<String, String> read = readProperties(file);
		final Map<String, String> values = new LinkedHashMap<>(defaults);
		if (read != null) {
			values.putAll(read);
		}
		return create(type, file, values);
	}

	private static <T> T create(final Class<T> type, final Path file, final Map<String, String> values) {
		final Properties properties = new Properties();
		properties.putAll(values);
		try {
			return type.getConstructor(Path.class, Properties.class).newInstance(file, properties);
		} catch (final InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		} catch (final ReflectiveOperationException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
	}

	/** Checks are run on every item, not only on the changed ones. */
	public static boolean isFullCheck() {
		return fullCheck;
	}

	/** Exports stop at the first fault. */
	public static boolean isStrictMode() {
		return strictMode;
	}

	// file and folders

	public Path getPath() {
		return this.path;
	}

	public void setPath(final Path path) {
		this.path = path;
	}

	public Path getLocation() {
		return this.path;
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getFileName() {
		return this.path == null || this.path.getFileName() == null ? this.name : this.path.getFileName().toString();
	}

	/** The folder of the book's file. */
	public Path getBaseDirectory() {
		return this.path == null ? AppPaths.getInstance().getUserDir() : this.path.toAbsolutePath().getParent();
	}

	public Path getBaseDir() {
		return getBaseDirectory();
	}

	public String getFolder() {
		return getBaseDirectory().toString();
	}

	public Path getExportDirectory() {
		return getBaseDirectory().resolve("export");
	}

	// edition

	public String getVolume() {
		return this.volume;
	}

	public String getIssue() {
		return this.issue;
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public String formatDate(final SimpleDateFormat format) {
		return format.format(this.date);
	}

	// coordinates

	public CoordinateSystem getCoordinateSystem() {
		return this.coordinateSystem;
	}

	/** The origin of the book's local coordinates in world coordinates. */
	public Point32 getOrigin() {
		final Matrix4 frame = getMatrix(false);
		return new Point32(frame.m03, frame.m13, frame.m23);
	}

	/** A point given in world coordinates, in the book's local coordinates when {@code local} is set. */
	public Point32 toPoint(final double x, final double y, final double z, final boolean local) {
		return local ? toDisplay(x, y, z, true) : new Point32(x, y, z);
	}

	/** A point given in the book's local coordinates, in world coordinates (the view's projection aside). */
	public Point32 convertPoint(final double x, final double y, final double z, final Projection projection) {
		return fromDisplay(x, y, z, true);
	}

	// data

	/** The value tree of the book, made (named as the book) the first time it is asked for. */
	public synchronized ValueSource getValueSource() {
		if (this.valueSource == null) {
			this.valueSource = new ValueSource(0, this.name, new ClipSource(this.name, 0, 0L, null));
		}
		return this.valueSource;
	}

	public Engine getEngine() {
		return this.engine;
	}

	public Layers getLayers() {
		return this.layers;
	}

	public Sources getWorkspace() {
		return this.workspace;
	}

	public ItemHandler getItemHandler() {
		return this.itemHandler;
	}

	public ItemListener getItemListener() {
		return this.itemListener;
	}

	public ChangeNotifier getListener() {
		return this.listener;
	}

	public Attributes2 getBackgroundStore() {
		return this.backgroundStore;
	}

	public Attributes2 getClipEnv() {
		return this.clipEnv;
	}

	// the project as image source

	public String getGroupName() {
		return this.groupName;
	}

	public String getVersionName() {
		return this.versionName;
	}

	public String getDirectory() {
		return getBaseDirectory().toString();
	}

	public String getDefaultPath() {
		return getBaseDirectory().resolve("data").toString();
	}

	/** The suffix of the book's file names: its name ({@code withSeparator}: with a leading '_'). */
	public String getSuffix(final boolean withSeparator) {
		final String suffix = AppDirectories.sanitize(this.name);
		return withSeparator && !suffix.isEmpty() ? "_" + suffix : suffix;
	}

	/** The matrix from the book's local coordinates to world coordinates ({@code inverse}: back). */
	public Matrix4 getTransform(final boolean inverse) {
		return getMatrix(inverse);
	}

	/** The book is placed in the world by its own frame alone. */
	public Matrix4 getWorldTransform(final boolean inverse) {
		return getTransform(inverse);
	}

	public ClipSources getClipSources() {
		return tag -> this.clipSources.get(tag);
	}

	public LoadOptions getLoadOptions() {
		return this.loadOptions;
	}
}

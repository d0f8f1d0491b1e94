package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import model.ImageSize;
import model.Matrix4;
import model.Point32;
import model.Position2;
import model.Vector3;

import org.jogamp.vecmath.Matrix4f;

/**
 * A scan archive: a zip file that holds the images of a scan (one entry per {@link FileKind}, named
 * by the kind), and an entry {@value #PROPERTIES_ENTRY} with its properties: name, metadata,
 * transform, view, tiling settings, station values. The properties are read by {@link #open} or
 * {@link #load} and written back by {@link #writeFile} / {@link #commit}; the images are listed by
 * {@link #getImageSet()} and read when used.
 */
public class ArchiveFile {

	/** Name of the zip entry that holds the properties. */
	public static final String PROPERTIES_ENTRY = "archive.properties";

	/** Names of the folders that belong to an archive. */
	public static final Folders FOLDERS = new Folders("_tiles", "_files");

	// property keys
	static final String NAME = "name";
	static final String ID = "id";
	static final String INDEX = "index";
	static final String TITLE = "title";
	static final String NOTE = "note";
	static final String COMMENT = "comment";
	static final String SOURCE = "source";
	static final String EXPORT = "export";
	static final String TYPE = "fileType";
	static final String RESOLUTION = "resolution";
	static final String STATUS = "status";
	static final String TRANSFORM = "transform";
	static final String VIEW = "view";
	static final String STITCHED = "stitched";
	static final String RESTRICTED = "restricted";
	static final String TILED = "tiled";
	static final String MODE = "mode";
	static final String SCALE = "scale";
	static final String MAX_VALUE = "maxValue";
	static final String CREATED = "created";
	static final String OWNER = "owner";
	static final String LEVEL = "level";
	static final String ANGLE = "angle";
	static final String COLOR = "color";
	static final String PRODUCER = "producer";
	static final String REFERENCE = "reference";
	static final String LINKED = "linked";
	static final String DERIVED = "derived";
	static final String GLOBAL = "global";
	static final String HAND_PICKED = "handPicked";
	static final String POSITION = "position";
	static final String META = "meta.";

	protected Path path;
	protected String name;
	protected boolean readOnly;
	protected final Map<String, Object> properties = new LinkedHashMap<>();
	/** values of the editable contents (see {@link #getValue(Content)}) */
	protected final Map<Content, Object> values = new LinkedHashMap<>();
	/** state of the station */
	protected PageState state = PageState.UNCONVERTED;
	/** whether the values differ from the saved ones */
	protected boolean edited;
	/** image data held in memory; released by {@link #releaseData()} */
	protected Object cachedData;

	private boolean dirty;
	private ImageSet images;
	private boolean imagesRead;
	private ArchiveFile container;
	private Scene2 scene;
	private String hash;
	private final List<app.storage.EntryFilter<BufferedImage>> filters = new CopyOnWriteArrayList<>();

	/** An empty archive without file. */
	public ArchiveFile() {
		this.name = "";
	}

	/** An archive without file yet, with a name. */
	public ArchiveFile(String name) {
		this.name = name == null ? "" : name;
		properties.put(NAME, this.name);
	}

	public ArchiveFile(Path path) {
		this(path, null, false);
	}

	/**
	 * @param path the archive file
	 * @param sourcePath the file the archive was made from (may be null)
	 */
	public ArchiveFile(Path path, Path sourcePath) {
		this(path, sourcePath, false);
	}

	/**
	 * Opens the archive at the path (its properties are read when the file exists).
	 *
	 * @param readOnly when set, {@link #writeFile(boolean)} refuses to write
	 */
	public ArchiveFile(Path path, Path sourcePath, boolean readOnly) {
		this.path = Objects.requireNonNull(path);
		this.name = baseNameOf(path);
		this.readOnly = readOnly;
		if (Files.isRegularFile(path)) {
			open(StandardCharsets.UTF_8, Log.logger::error, null);
		}
		if (sourcePath != null) {
			properties.put(SOURCE, sourcePath.toString());
		}
	}

	private static String baseNameOf(Path path) {
		Path file = path.getFileName();
		return file == null ? "" : FileFilter2.baseName(file.toString());
	}

	// ================================================================ reading and writing

	/**
	 * (Re)reads the properties of the archive file.
	 *
	 * @param charset of the properties entry (null: UTF-8)
	 * @param log receives a message when the archive cannot be read (may be null)
	 * @param entryFilter selects the property keys to read (null: all)
	 * @return whether the archive was read
	 */
	public boolean open(Charset charset, Consumer<String> log, app.storage.EntryFilter<String> entryFilter) {
		if (path == null || !Files.isRegularFile(path)) {
			if (log != null) {
				log.accept(path + ": no archive file");
			}
			return false;
		}
		try {
			Map<String, Object> read = new LinkedHashMap<>();
			readProperties(path, charset == null ? StandardCharsets.UTF_8 : charset, read);
			properties.clear();
			read.forEach((k, v) -> {
				if (entryFilter == null || entryFilter.accept(k)) {
					properties.put(k, v);
				}
			});
			applyProperties();
			images = null;
			imagesRead = false;
			return true;
		} catch (IOException e) {
			if (log != null) {
				log.accept(path + ": " + e.getMessage());
			}
			return false;
		}
	}

	private static void readProperties(Path file, Charset charset, Map<String, Object> into) throws IOException {
		try (ZipFile zip = new ZipFile(file.toFile())) {
			ZipEntry entry = zip.getEntry(PROPERTIES_ENTRY);
			if (entry == null) {
				return;
			}
			try (InputStream in = zip.getInputStream(entry)) {
				Properties p = new Properties();
				p.load(new StringReader(new String(in.readAllBytes(), charset)));
				new TreeMap<>(p).forEach((k, v) -> into.put(k.toString(), v.toString()));
			}
		}
	}

	private void applyProperties() {
		Object n = properties.get(NAME);
		if (n != null && !n.toString().isEmpty()) {
			name = n.toString();
		}
		Object s = properties.get(STATUS);
		if (s != null) {
			try {
				state = PageState.valueOf(s.toString());
			} catch (IllegalArgumentException e) {
				Log.logger.warn(path + ": unknown status " + s);
			}
		}
	}

	/**
	 * Reads the archive at the path into this one.
	 *
	 * @param readOnly whether the archive may not be written afterwards
	 * @return whether it was read
	 */
	public boolean load(Path file, boolean readOnly) {
		if (file == null || !Files.isRegularFile(file)) {
			return false;
		}
		this.path = file;
		this.readOnly = readOnly;
		this.name = baseNameOf(file);
		return open(StandardCharsets.UTF_8, Log.logger::error, null);
	}

	/**
	 * Reads the properties again from the file.
	 *
	 * @param options receives a message when the archive cannot be read (may be null)
	 */
	public boolean refresh(LoadOptions options) {
		return open(StandardCharsets.UTF_8, options == null ? Log.logger::error
				: message -> options.addMessage(getName(), message), null);
	}

	/**
	 * Writes the properties into the archive file; the image entries are kept.
	 *
	 * @param replace whether an existing properties entry is replaced (otherwise an archive that has one is left as it is)
	 * @return whether the file was written
	 */
	public boolean writeFile(boolean replace) {
		if (path == null || readOnly) {
			return false;
		}
		try {
			Map<String, byte[]> entries = readEntries(entry -> true);
			if (!replace && entries.containsKey(PROPERTIES_ENTRY)) {
				return false;
			}
			entries.put(PROPERTIES_ENTRY, propertiesBytes());
			if (path.getParent() != null) {
				Files.createDirectories(path.getParent());
			}
			writeEntries(path, entries);
			fileChanged();
			dirty = false;
			return true;
		} catch (IOException e) {
			Log.logger.error(path + ": " + e.getMessage());
			return false;
		}
	}

	private byte[] propertiesBytes() throws IOException {
		properties.put(NAME, name);
		properties.put(STATUS, state.name());
		Properties p = new Properties();
		properties.forEach((k, v) -> {
			if (v != null) {
				p.put(k, v instanceof Date ? String.valueOf(((Date) v).getTime()) : v.toString());
			}
		});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.store(out, null);
		return out.toByteArray();
	}

	/** Adds or replaces an image entry of the archive. */
	public boolean putImage(FileKind kind, BufferedImage image, ImageFormat format) {
		if (path == null || readOnly) {
			return false;
		}
		try {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (!javax.imageio.ImageIO.write(format == ImageFormat.JPG ? ImageUtil.toRgb(image) : image,
					format.formatName(), data)) {
				return false;
			}
			String entryName = kind.entryName() + format.getExtension();
			Map<String, byte[]> entries = readEntries(entry -> kind != FileKind.ofEntry(entry));
			entries.put(entryName, data.toByteArray());
			if (!entries.containsKey(PROPERTIES_ENTRY)) {
				entries.put(PROPERTIES_ENTRY, propertiesBytes());
			}
			if (path.getParent() != null) {
				Files.createDirectories(path.getParent());
			}
			writeEntries(path, entries);
			fileChanged();
			return true;
		} catch (IOException e) {
			Log.logger.error(path + ": " + e.getMessage());
			return false;
		}
	}

	/** The entries of the archive file (none while there is no file) whose names the filter keeps, in their order. */
	private Map<String, byte[]> readEntries(Predicate<String> keep) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		if (Files.isRegularFile(path)) {
			try (ZipInputStream in = new ZipInputStream(Files.newInputStream(path))) {
				for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
					if (!e.isDirectory() && keep.test(e.getName())) {
						entries.put(e.getName(), in.readAllBytes());
					}
				}
			}
		}
		return entries;
	}

	/** Writes the entries into a temporary file beside {@code file}, then puts it in the place of {@code file}. */
	private static void writeEntries(Path file, Map<String, byte[]> entries) throws IOException {
		Path temp = Files.createTempFile(file.toAbsolutePath().getParent(), ".archive", ".tmp");
		try {
			try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(temp))) {
				for (Map.Entry<String, byte[]> e : entries.entrySet()) {
					out.putNextEntry(new ZipEntry(e.getKey()));
					out.write(e.getValue());
					out.closeEntry();
				}
			}
			Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
		} finally {
			Files.deleteIfExists(temp);
		}
	}

	/** Forgets what was read from the file: its images and digest. */
	private void fileChanged() {
		hash = null;
		images = null;
		imagesRead = false;
	}

	/** Writes the archive, reporting to the monitor. */
	public boolean commit(ProgressMonitor monitor) {
		boolean ok = writeFile(true);
		if (monitor != null) {
			if (ok) {
				monitor.info(getName() + ": " + path);
			} else {
				monitor.error(getName() + ": " + path);
			}
		}
		return ok;
	}

	/**
	 * Copies (or moves) the archive file into the output folder.
	 *
	 * @param outputPath target folder
	 * @param checkData when not empty, the copy is verified against the original
	 * @param overwrite whether an existing file is replaced
	 * @param copy copy (else move)
	 * @param diskCheck whether the free space of the target is checked first
	 * @param keepTime whether the copy keeps the modification time of the original
	 * @param checkMode name of the digest that verifies the copy (e.g. SHA-256); sizes are compared when unknown
	 * @param progress receives the percentage done
	 * @param scale number of equal parts of the whole job this file is one of (progress is this file's percentage when not above 1)
	 * @return whether the file is in place
	 */
	public boolean process(String outputPath, String checkData, boolean overwrite, boolean copy, boolean diskCheck,
			boolean keepTime, String checkMode, IntConsumer progress, double scale) {
		if (path == null || !Files.isRegularFile(path)) {
			return false;
		}
		try {
			Path dir = Paths.get(outputPath);
			Files.createDirectories(dir);
			Path target = dir.resolve(path.getFileName());
			if (Files.exists(target) && !overwrite) {
				return false;
			}
			long size = Files.size(path);
			if (diskCheck && Files.getFileStore(dir).getUsableSpace() < size) {
				Log.logger.error(target + ": not enough free space");
				return false;
			}
			report(progress, 0, scale);
			FileTime time = Files.getLastModifiedTime(path);
			if (copy) {
				Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.move(path, target, StandardCopyOption.REPLACE_EXISTING);
			}
			report(progress, 50, scale);
			if (keepTime) {
				Files.setLastModifiedTime(target, time);
			}
			if (checkData != null && !checkData.isEmpty() && copy) {
				if (!sameContent(path, target, checkMode)) {
					Log.logger.error(target + ": copy differs from " + path);
					return false;
				}
			}
			if (!copy) {
				path = target;
			}
			report(progress, 100, scale);
			return true;
		} catch (IOException e) {
			Log.logger.error(path + ": " + e.getMessage());
			return false;
		}
	}

	/** Reports the percentage done of this file as its share of a job of {@code scale} equal parts (when above 1). */
	private static void report(IntConsumer progress, int percent, double scale) {
		if (progress != null) {
			progress.accept(scale > 1 ? (int) Math.round(percent / scale) : percent);
		}
	}

	private static boolean sameContent(Path a, Path b, String digestName) throws IOException {
		if (Files.size(a) != Files.size(b)) {
			return false;
		}
		if (digestName == null || digestName.isEmpty()) {
			return true;
		}
		try {
			return MessageDigest.isEqual(digest(a, digestName), digest(b, digestName));
		} catch (NoSuchAlgorithmException e) {
			return true;
		}
	}

	private static byte[] digest(Path file, String algorithm) throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(algorithm);
		try (InputStream in = Files.newInputStream(file)) {
			byte[] buffer = new byte[65536];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				md.update(buffer, 0, n);
			}
		}
		return md.digest();
	}

	/** Takes over file, name and all values of the other archive. */
	public void copyFrom(ArchiveFile other) {
		if (other == null || other == this) {
			return;
		}
		this.path = other.path;
		this.name = other.name;
		this.readOnly = other.readOnly;
		this.properties.clear();
		this.properties.putAll(other.properties);
		this.values.clear();
		this.values.putAll(other.values);
		this.state = other.state;
		this.container = other.container;
		this.scene = other.scene;
		this.images = other.images;
		this.imagesRead = other.imagesRead;
	}

	/** Whether the other archive has the same file and values. */
	public boolean isSameAs(ArchiveFile other) {
		return other != null && Objects.equals(path, other.path) && Objects.equals(name, other.name)
				&& properties.equals(other.properties) && values.equals(other.values) && state == other.state;
	}

	/** Starts a freshly built station as unchanged. */
	protected void initialize() {
		dirty = false;
		edited = false;
	}

	/** Tells whether the values differ from the saved ones. */
	public boolean updateEdited() {
		return edited = dirty;
	}

	// ================================================================ images

	/** The images of the archive, null when the file cannot be read. */
	public synchronized ImageSet getImageSet() {
		if (!imagesRead) {
			imagesRead = true;
			try {
				images = path != null && Files.isRegularFile(path) ? ImageSet.read(path) : null;
			} catch (IOException e) {
				Log.logger.error(path + ": " + e.getMessage());
				images = null;
			}
			if (images != null) {
				for (app.storage.EntryFilter<BufferedImage> f : filters) {
					for (FileKind kind : FileKind.values()) {
						images.getResult(kind).addFilter(f);
					}
				}
			}
		}
		return images;
	}

	/** Adds a filter that keeps the loaded images of the archive in memory while it accepts them. */
	public void addFilter(app.storage.EntryFilter<BufferedImage> filter) {
		filters.add(filter);
		ImageSet set = images;
		if (set != null) {
			for (FileKind kind : FileKind.values()) {
				set.getResult(kind).addFilter(filter);
			}
		}
	}

	public void removeFilter(app.storage.EntryFilter<BufferedImage> filter) {
		filters.remove(filter);
		ImageSet set = images;
		if (set != null) {
			for (files.ScanResult result : set.getResults()) {
				result.removeFilter(filter);
			}
		}
	}

	/** Stored bytes of the images of the kinds. */
	public long getTotalSize(FileKind[] kinds) {
		ImageSet set = getImageSet();
		long total = 0L;
		if (set != null) {
			for (FileKind kind : kinds) {
				total += set.getSize(kind);
			}
		}
		return total;
	}

	/** Whether an image of the type can be read ({@link ArchiveReader#open}): an entry, else a file in the image folder. */
	public boolean canRead(FormatType type) {
		ImageSet set = getImageSet();
		FileKind kind = ArchiveReader.kindOf(type);
		return (set != null && kind != null && set.contains(kind)) || Files.isRegularFile(getNameBuilder().getPath(type));
	}

	/** Whether images of the type can be written into the archive. */
	public boolean canWrite(FormatType type) {
		if (readOnly || path == null) {
			return false;
		}
		Path dir = path.toAbsolutePath().getParent();
		return Files.isRegularFile(path) ? Files.isWritable(path) : dir != null && Files.isWritable(dir);
	}

	/** The reader of the archive's images. */
	public ArchiveReader getReader() {
		return new ArchiveReader(this);
	}

	/** Whether the archive holds its converted primary image. */
	public boolean isProcessed() {
		ImageSet set = getImageSet();
		return set != null && set.contains(FileKind.PRIMARY);
	}

	/** Forgets the images held in memory. */
	public void releaseData() {
		cachedData = null;
		ImageSet set = images;
		if (set != null) {
			for (files.ScanResult result : set.getResults()) {
				result.flush();
			}
		}
	}

	// ================================================================ properties

	/** The property under the key (the key's text), null when not set. */
	public Object get(Object key) {
		return properties.get(String.valueOf(key));
	}

	public void set(String key, String value) {
		properties.put(key, value);
		dirty = true;
	}

	/** The properties; changes are saved with the archive. */
	public Map<String, Object> getProperties() {
		return properties;
	}

	/** The metadata of the archive (properties read as text). */
	public Metadata getMetadata() {
		return new Metadata();
	}

	/** A metadata value of the station, null when not set. */
	public String getMetadata(String key) {
		Object value = properties.get(META + key);
		return value == null ? null : value.toString();
	}

	/**
	 * Sets a metadata value of the station.
	 *
	 * @param replace whether a value that is set already is replaced
	 */
	public void setMetadata(String key, String value, boolean replace) {
		if (replace || !properties.containsKey(META + key)) {
			properties.put(META + key, value);
			dirty = true;
		}
	}

	/** The value of a content of the station, null when not set. */
	public Object getValue(Content content) {
		return values.get(content);
	}

	/**
	 * Sets the value of a content.
	 *
	 * @param userSet whether the user entered the value (it then marks the station as changed)
	 * @return whether the value changed
	 */
	public boolean setValue(Content content, Object value, boolean userSet) {
		Object old = values.put(content, value);
		boolean changed = !Objects.equals(old, value);
		if (changed && userSet) {
			dirty = true;
		}
		return changed;
	}

	/** The contents that have a value. */
	public Stream<Content> propertyStream() {
		return new ArrayList<>(values.keySet()).stream();
	}

	private String text(String key, String defaultValue) {
		Object value = properties.get(key);
		return value == null ? defaultValue : value.toString();
	}

	private boolean flag(String key) {
		return Boolean.parseBoolean(text(key, "false"));
	}

	private double number(String key, double defaultValue) {
		try {
			return Double.parseDouble(text(key, String.valueOf(defaultValue)));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private void put(String key, Object value) {
		properties.put(key, value == null ? null : value.toString());
		dirty = true;
	}

	// ================================================================ file and names

	public String getName() {
		return name;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
		if (path != null && (name == null || name.isEmpty())) {
			name = baseNameOf(path);
		}
		fileChanged();
	}

	/** The file name of the archive. */
	public String getFileName() {
		Path file = path == null ? null : path.getFileName();
		return file == null ? name : file.toString();
	}

	/** The archive's own folder: the folder named after it beside the archive file. */
	public Path getDirectory() {
		return path == null ? null : path.toAbsolutePath().resolveSibling(FOLDERS.nameFor(name, false));
	}

	/** Puts the archive into another folder (the files themselves are not moved). */
	public boolean moveTo(Path folder) {
		if (folder == null || path == null || path.getFileName() == null) {
			return false;
		}
		setPath(folder.resolve(path.getFileName()));
		return true;
	}

	public String getBaseName() {
		return getNameBuilder().getBaseName().isEmpty() ? name : getNameBuilder().getBaseName();
	}

	public void setBaseName(String baseName) {
		getNameBuilder().setBase(baseName);
		dirty = true;
	}

	/** The builder of the names of the archive's folders and images; its settings are saved with the archive. */
	public NameBuilder getNameBuilder() {
		return new NameBuilder(properties, path == null ? null : path.toAbsolutePath().getParent());
	}

	/** The name of the document: its title, else the archive name. */
	public String getDocumentName() {
		String title = text(TITLE, "");
		return title.isEmpty() ? name : title;
	}

	/**
	 * Reads the sizes of the images of a two-view page: left image {@code e} into {@code k}, right
	 * image {@code h} into {@code l}; a size stays unset when its image cannot be read.
	 */
	public static void readImageSizes(Page2 page) {
		page.k = sizeOf(page.e);
		page.l = sizeOf(page.h);
	}

	private static ImageSize sizeOf(String imagePath) {
		if (imagePath == null || imagePath.isEmpty() || !Files.isRegularFile(Paths.get(imagePath))) {
			return null;
		}
		java.awt.Dimension d = ImageUtil.readSize(imagePath);
		return d == null ? null : new ImageSize(d.width, d.height);
	}

	/** The text that labels the archive: its name followed by its index, when it has one. */
	public static String labelOf(ArchiveFile archive) {
		int index = archive.getIndex();
		return index > 0 ? archive.getDocumentName() + " #" + index : archive.getDocumentName();
	}

	public String getViewName() {
		return text(VIEW + ".name", name);
	}

	public int getIndex() {
		return (int) number(INDEX, 0);
	}

	public void setIndex(int index) {
		put(INDEX, index);
	}

	public int getId() {
		return (int) number(ID, 0);
	}

	public Path getSourcePath() {
		String source = text(SOURCE, "");
		return source.isEmpty() ? path : Paths.get(source);
	}

	/** Where exports of the archive go: the folder set, else its own folder ({@link #getDirectory()}). */
	public Path getExportPath() {
		String export = text(EXPORT, "");
		if (!export.isEmpty()) {
			return Paths.get(export);
		}
		Path dir = getDirectory();
		return dir == null ? Paths.get(FOLDERS.nameFor(name, false)) : dir;
	}

	/** Invalid: no archive file to read. */
	public boolean isInvalid() {
		return path == null || !Files.isRegularFile(path);
	}

	public boolean isStitched() {
		return flag(STITCHED);
	}

	/** Whether only the primary images of the archive may be exported. */
	public boolean isRestricted() {
		return flag(RESTRICTED);
	}

	public FileTypeRules getFileType() {
		try {
			return FileTypeRules.valueOf(text(TYPE, FileTypeRules.UNDEFINED.name()));
		} catch (IllegalArgumentException e) {
			return FileTypeRules.UNDEFINED;
		}
	}

	public void setFileType(FileTypeRules type) {
		put(TYPE, type.name());
	}

	public ResolutionPreset getResolution() {
		try {
			return ResolutionPreset.valueOf(text(RESOLUTION, ResolutionPreset.SCAN.name()));
		} catch (IllegalArgumentException e) {
			return ResolutionPreset.SCAN;
		}
	}

	public void setResolution(ResolutionPreset resolution) {
		put(RESOLUTION, resolution.name());
	}

	// ================================================================ record values

	/** The archive that holds this one (this one when it stands alone). */
	public ArchiveFile getDocument() {
		return container == null ? this : container;
	}

	public Scene2 getScene() {
		return scene;
	}

	public void setScene(Scene2 scene) {
		this.scene = scene;
	}

	/** Bytes of the archive file, 0 when there is none. */
	public long getSize() {
		try {
			return path != null && Files.isRegularFile(path) ? Files.size(path) : 0L;
		} catch (IOException e) {
			return 0L;
		}
	}

	/** The last modification of the archive file (now, when there is none). */
	public Date getModified() {
		try {
			return path != null && Files.exists(path) ? new Date(Files.getLastModifiedTime(path).toMillis()) : new Date();
		} catch (IOException e) {
			return new Date();
		}
	}

	public Date getCreatedAt() {
		Object value = properties.get(CREATED);
		if (value instanceof Date) {
			return (Date) value;
		}
		try {
			return value == null ? getModified() : new Date(Long.parseLong(value.toString()));
		} catch (NumberFormatException e) {
			return getModified();
		}
	}

	public void setCreated(Date created) {
		properties.put(CREATED, String.valueOf(created.getTime()));
		dirty = true;
	}

	public String getNote() {
		return text(NOTE, null);
	}

	public Owner getOwner() {
		return new Owner(text(OWNER, ""));
	}

	/** The SHA-256 digest of the archive file in hex, empty when there is no file. */
	public synchronized String getHash() {
		if (hash == null) {
			if (path == null || !Files.isRegularFile(path)) {
				return "";
			}
			try {
				StringBuilder sb = new StringBuilder();
				for (byte b : digest(path, "SHA-256")) {
					sb.append(String.format("%02x", b & 0xFF));
				}
				hash = sb.toString();
			} catch (IOException | NoSuchAlgorithmException e) {
				Log.logger.error(path + ": " + e.getMessage());
				return "";
			}
		}
		return hash;
	}

	// ================================================================ geometry and view

	/** The transform of the scan (identity when none is stored). */
	public Matrix4 getTransform() {
		Matrix4 m = parseMatrix(text(TRANSFORM, ""));
		return m == null ? Matrix4.identity() : m;
	}

	public void setTransform(Matrix4 m) {
		put(TRANSFORM, formatMatrix(m));
	}

	/** Stores a transform given in single precision. */
	public void setTransform(org.jogamp.vecmath.Matrix4f m) {
		setTransform(new Matrix4(m));
	}

	/** Stores the view: axes in the first three columns, centre in the fourth. */
	public void setViewMatrix(Matrix4 m) {
		put(VIEW, formatMatrix(m));
	}

	private Matrix4 view() {
		Matrix4 m = parseMatrix(text(VIEW, ""));
		return m == null ? Matrix4.identity() : m;
	}

	public Vector3 getViewX() {
		Matrix4 m = view();
		return new Vector3(m.m00, m.m10, m.m20);
	}

	public Vector3 getViewY() {
		Matrix4 m = view();
		return new Vector3(m.m01, m.m11, m.m21);
	}

	public Vector3 getViewZ() {
		Matrix4 m = view();
		return new Vector3(m.m02, m.m12, m.m22);
	}

	public Point32 getViewCenter() {
		Matrix4 m = view();
		return new Point32(m.m03, m.m13, m.m23);
	}

	/** The first to fourth vector of the transform: its translation (the point), then its three axes. */
	public Point32 getFirstVector() {
		Matrix4 m = getTransform();
		return new Point32(m.m03, m.m13, m.m23);
	}

	public Vector3 getSecondVector() {
		Matrix4 m = getTransform();
		return new Vector3(m.m00, m.m10, m.m20);
	}

	public Vector3 getThirdVector() {
		Matrix4 m = getTransform();
		return new Vector3(m.m01, m.m11, m.m21);
	}

	public Vector3 getFourthVector() {
		Matrix4 m = getTransform();
		return new Vector3(m.m02, m.m12, m.m22);
	}

	static String formatMatrix(Matrix4 m) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(m.getElement(r, c));
			}
		}
		return sb.toString();
	}

	static Matrix4 parseMatrix(String text) {
		String[] parts = text.split(",");
		if (parts.length != 16) {
			return null;
		}
		double[] values = new double[16];
		try {
			for (int i = 0; i < 16; i++) {
				values[i] = Double.parseDouble(parts[i].trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return new Matrix4(values);
	}

	// ================================================================ tiled image settings

	public void setTiled(boolean tiled) {
		put(TILED, tiled);
	}

	public void setMode(int mode) {
		put(MODE, mode);
	}

	public void setScale(int scale) {
		put(SCALE, scale);
	}

	public void setMaxValue(int maxValue) {
		put(MAX_VALUE, maxValue);
	}

	public void setComment(String comment) {
		put(COMMENT, comment);
	}

	public void setTitle(UriType title) {
		put(TITLE, title == null ? null : title.toString());
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	// ================================================================ station values

	public PageState getStatus() {
		return state;
	}

	/** Whether the station is in one of the states. */
	public boolean hasStatus(PageState[] states) {
		for (PageState s : states) {
			if (s == state) {
				return true;
			}
		}
		return false;
	}

	public Level getLevel() {
		return new Level(text(LEVEL, ""));
	}

	/** The pose of the station: its transform in single precision. */
	public Matrix4f getPose() {
		return new Matrix4f(getTransform());
	}

	/** Moves the station to the position. */
	public boolean setPosition(Position2 position) {
		if (position == null) {
			return false;
		}
		Matrix4 m = getTransform();
		m.m03 = position.getX();
		m.m13 = position.getY();
		m.m23 = position.getZ();
		setTransform(m);
		return true;
	}

	/**
	 * Moves the station to the position.
	 *
	 * @param picked whether the position was picked by hand
	 */
	public boolean applyPosition(Position2 position, boolean picked) {
		if (picked) {
			put(HAND_PICKED, true);
		}
		return setPosition(position);
	}

	public boolean isHandPicked() {
		return flag(HAND_PICKED);
	}

	public boolean hasNorthAngle() {
		return properties.get(ANGLE) != null;
	}

	/** The north angle in radians. */
	public double getAngle() {
		return number(ANGLE, 0.0);
	}

	/**
	 * @param replace whether an angle that is set already is replaced
	 */
	public void setAngle(double angle, boolean replace) {
		if (replace || !hasNorthAngle()) {
			put(ANGLE, angle);
		}
	}

	public Color getColor() {
		try {
			return Color.decode(text(COLOR, "#FFFFFF"));
		} catch (NumberFormatException e) {
			return Color.WHITE;
		}
	}

	public void setColor(Color color) {
		put(COLOR, String.format("#%06X", color.getRGB() & 0xFFFFFF));
	}

	public String getProducerName() {
		return text(PRODUCER, "");
	}

	public void setReference(String reference) {
		put(REFERENCE, reference);
	}

	/** Whether the station was derived from another one. */
	public boolean isDerived() {
		return flag(DERIVED);
	}

	/** The archive this station is linked to (by its path), null when none. */
	public ArchiveFile getLinkedLocator() {
		String linked = text(LINKED, "");
		return linked.isEmpty() ? null : new ArchiveFile(Paths.get(linked), null, true);
	}

	public void setGlobal(boolean global) {
		put(GLOBAL, global);
	}

	/** Fills what a new station needs and does not have yet: name builder base, creation time. */
	public void completeSetup() {
		NameBuilder nb = getNameBuilder();
		if (nb.getBaseName().isEmpty()) {
			nb.setBase(name);
		}
		if (properties.get(CREATED) == null) {
			properties.put(CREATED, String.valueOf(System.currentTimeMillis()));
		}
	}

	/**
	 * Joins the station to its archive.
	 *
	 * @param folder folder of the station's files (null: unchanged)
	 * @param archive the archive that holds the station (null: stands alone)
	 * @param reference reference of the station (null: unchanged)
	 */
	public void attach(Path folder, ArchiveFile archive, String reference) {
		if (folder != null) {
			moveTo(folder);
		}
		this.container = archive == this ? null : archive;
		if (reference != null) {
			setReference(reference);
		}
	}

	/** The archive that holds the station (this one when it stands alone). */
	public ArchiveFile getArchive() {
		return getDocument();
	}

	// ================================================================ object

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		ArchiveFile other = (ArchiveFile) o;
		return Objects.equals(path, other.path) && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(path, name);
	}

	@Override
	public String toString() {
		return path == null ? name : path.toString();
	}

	// ================================================================ nested types

	/** The metadata of an archive: its properties read as text. */
	public class Metadata {

		/** The value under the key (the key's text), null when not set. */
		public String getString(Object key) {
			Object value = properties.get(String.valueOf(key));
			return value == null ? null : value.toString();
		}

		public String getTitle() {
			return getDocumentName();
		}
	}

	/** The one who owns an archive record. */
	public static final class Owner {

		private final String label;

		Owner(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/** The level (floor) of a station. */
	public static final class Level {

		private final String name;

		Level(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** The names of the folders of an archive: tile folder and file folder. */
	public static final class Folders {

		private final String tileSuffix;
		private final String fileSuffix;

		Folders(String tileSuffix, String fileSuffix) {
			this.tileSuffix = tileSuffix;
			this.fileSuffix = fileSuffix;
		}

		/** The folder of the archive named: its tiles, or its other files. */
		public String nameFor(String name, boolean tiles) {
			return name + (tiles ? tileSuffix : fileSuffix);
		}
	}
}

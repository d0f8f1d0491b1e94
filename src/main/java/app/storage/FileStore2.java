package app.storage;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The store of the application's resource files. A resource is looked for below the base directory
 * (set by {@link #init()} from the system property {@code app.resources}, if given: a folder or a zip
 * file) and then on the class path, and read through its resource ({@link FileResource},
 * {@link ZipResource}, {@link JarResource}); loaded files are kept until {@link #reset()}.
 */
public class FileStore2 {

	/** System property naming a directory (or a zip file) whose files take the place of the built-in resources. */
	public static final String BASE_DIR_PROPERTY = "app.resources";

	public static final FileStore2 INSTANCE = new FileStore2();

	private final Map<FileSource, FileEntry> cache = new ConcurrentHashMap<>();
	private volatile Path baseDir;

	protected FileStore2() {
	}

	/** Reads the base directory setting and empties the cache. */
	public void init() {
		String dir = System.getProperty(BASE_DIR_PROPERTY);
		baseDir = dir == null || dir.isEmpty() ? null : Paths.get(dir);
		cache.clear();
	}

	/** Forgets all loaded files. */
	public void reset() {
		cache.clear();
	}

	public Path getBaseDir() {
		return baseDir;
	}

	/** The resource file, loaded once; a missing file gives an entry that does not exist. */
	public FileEntry load(FileSource source) {
		return cache.computeIfAbsent(source, this::read);
	}

	private FileEntry read(FileSource source) {
		try {
			ResourceEntry entry = fetch(source);
			if (!entry.exists()) {
				return new FileEntry(source, null);
			}
			try (InputStream in = entry.getStream().openInputStream()) {
				return new FileEntry(source, in.readAllBytes());
			}
		} catch (IOException e) {
			return new FileEntry(source, null);
		}
	}

	/**
	 * The entry of a resource file, read through its resource: below the base directory (a folder, or a
	 * zip file), else on the class path (in a JAR, or a folder); an entry without data when there is none.
	 */
	ResourceEntry fetch(FileSource source) throws IOException {
		Path dir = baseDir;
		String name = source.getResourceName();
		ResourceRef<Path> locator = new ResourceRef<>(source.getPackageName(), source.getPath());
		if (dir != null) {
			Path file = dir.resolve(name);
			ResourceEntry entry = Files.isRegularFile(dir) ? new ZipSource(dir).fetch(this, Paths.get(name))
					: Files.isRegularFile(file) ? new FileResource(file, locator, this).getEntry() : null;
			if (entry != null && entry.exists()) {
				return entry;
			}
		}
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = FileStore2.class.getClassLoader();
		}
		URL url = loader.getResource(name);
		ResourceLocator resource = null;
		if (url != null && url.openConnection() instanceof JarURLConnection jar) {
			resource = new JarResource(url, toPath(jar.getJarFileURL()), this);
		} else if (url != null && "file".equals(url.getProtocol())) {
			resource = new FileResource(toPath(url), locator, this);
		}
		ResourceEntry entry = resource == null ? null : resource.getEntry();
		return entry == null ? new NullEntry() : entry;
	}

	private static Path toPath(URL url) throws IOException {
		try {
			return Paths.get(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			throw new IOException(url + ": " + e.getMessage(), e);
		}
	}

	/** Reads an image file (any format ImageIO reads). */
	public static final class ImageFileReader {
		private final Path path;
		private final java.awt.image.BufferedImage image;

		private ImageFileReader(final Path path, final java.awt.image.BufferedImage image) {
			this.path = path;
			this.image = image;
		}

		/** Reads the image; a file that can not be read gives a reader without image. */
		public static ImageFileReader read(final Path path) {
			try {
				return new ImageFileReader(path, javax.imageio.ImageIO.read(path.toFile()));
			} catch (final IOException e) {
				return new ImageFileReader(path, null);
			}
		}

		public Path getPath() {
			return path;
		}

		/** The image, null when the file could not be read. */
		public java.awt.image.BufferedImage getImage() {
			return image;
		}
	}
}

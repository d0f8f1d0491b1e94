package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A backup archive of a project: a ZIP file of the project's files (named relative to a base folder) and an
 * entry {@link #PROPERTIES_ENTRY} with its properties, among them when it was created and last written.
 */
public class ResourceArchive {

	/** The entry with the properties of the archive. */
	public static final String PROPERTIES_ENTRY = "archive.properties";
	static final String KEY_CREATED = "created";
	static final String KEY_MODIFIED = "modified";

	private final File source;
	private Path baseDirectory;
	private final Properties properties = new Properties();
	private final List<Path> paths = new ArrayList<>();

	private ResourceArchive(final File source) {
		this.source = source;
		this.baseDirectory = source == null || source.getParentFile() == null ? null : source.getParentFile().toPath();
	}

	/** A new archive of {@code source} (a file or folder). */
	public static ResourceArchive create(final File source) {
		final ResourceArchive archive = new ResourceArchive(source);
		archive.properties.setProperty(KEY_CREATED, String.valueOf(System.currentTimeMillis()));
		return archive;
	}

	/** The archive stored in {@code file}; {@code null} when there is none. */
	public static ResourceArchive open(final Path file) throws IOException {
		if (!Files.isRegularFile(file)) {
			return null;
		}
		final ResourceArchive archive = new ResourceArchive(file.toFile());
		try (ZipFile zip = new ZipFile(file.toFile())) {
			final ZipEntry entry = zip.getEntry(PROPERTIES_ENTRY);
			if (entry != null) {
				try (InputStream in = zip.getInputStream(entry)) {
					archive.properties.load(in);
				}
			}
		}
		return archive;
	}

	public void setBaseDirectory(final Path baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	public void setProperty(final String key, final String value) {
		this.properties.setProperty(key, value);
	}

	public String getProperty(final String key) {
		return this.properties.getProperty(key);
	}

	/** Adds the file or folder {@code path} (a folder with all it holds). */
	public void addPath(final Path path) {
		this.paths.add(path);
	}

	public File getSource() {
		return this.source;
	}

	public Date getCreated() {
		return date(KEY_CREATED);
	}

	public Date getModified() {
		return date(KEY_MODIFIED);
	}

	private Date date(final String key) {
		try {
			return new Date(Long.parseLong(this.properties.getProperty(key, "")));
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	/** Writes the archive to {@code file} (through a temporary file); whether it was written. */
	public boolean writeTo(final Path file) throws IOException {
		this.properties.setProperty(KEY_MODIFIED, String.valueOf(System.currentTimeMillis()));
		final Path dir = file.toAbsolutePath().getParent();
		Files.createDirectories(dir);
		final Path temp = Files.createTempFile(dir, "archive", ".tmp");
		try {
			try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(temp))) {
				zip.putNextEntry(new ZipEntry(PROPERTIES_ENTRY));
				this.properties.store(zip, null);
				zip.closeEntry();
				for (final Path path : this.paths) {
					if (!Files.exists(path)) {
						continue;
					}
					try (Stream<Path> files = Files.walk(path)) {
						for (final Path each : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
							zip.putNextEntry(new ZipEntry(entryName(each)));
							Files.copy(each, zip);
							zip.closeEntry();
						}
					}
				}
			}
			Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
			return true;
		} finally {
			Files.deleteIfExists(temp);
		}
	}

	private String entryName(final Path file) {
		final Path absolute = file.toAbsolutePath().normalize();
		final Path base = this.baseDirectory == null ? null : this.baseDirectory.toAbsolutePath().normalize();
		final Path name = base != null && absolute.startsWith(base) ? base.relativize(absolute) : absolute.getFileName();
		return name.toString().replace(File.separatorChar, '/');
	}
}

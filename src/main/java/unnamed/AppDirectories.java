package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * The application's folders and the file and folder helpers used around them.
 * <p>
 * {@link #root} is the folder file choosers start in (system property {@code app.root}, by default the
 * user's home); {@link #baseDir} is the application's own data folder (system property {@code app.dir},
 * by default {@code .app} in the user's home).
 */
public final class AppDirectories {

	/** Property naming the folder file choosers start in. */
	public static final String ROOT_PROPERTY = "app.root";
	/** Property naming the application's data folder. */
	public static final String DIR_PROPERTY = "app.dir";

	/** The empty path: "no folder chosen". */
	public static final Path EMPTY = Paths.get("");

	public static final Path root = Paths.get(System.getProperty(ROOT_PROPERTY, System.getProperty("user.home")));
	public static final Path rootPath = root;
	public static final Path baseDir = Paths.get(System.getProperty(DIR_PROPERTY,
			Paths.get(System.getProperty("user.home"), ".app").toString()));

	private static final String INVALID_NAME_CHARS = "<>:\"/\\|?*";
	private static final List<Path> registered = Collections.synchronizedList(new ArrayList<>());
	private static boolean enabled = true;

	private AppDirectories() {
	}

	/** The application's data folder. */
	public static Path baseDir() {
		return baseDir;
	}

	/** The folder of the application's settings files: {@code config} in the data folder. */
	public static Path configDir() {
		return baseDir.resolve("config");
	}

	/** A path inside the application's data folder. */
	public static Path getPath(final String first, final String... more) {
		return baseDir.resolve(Paths.get(first, more));
	}

	/** The text of a path inside the application's data folder. */
	public static String get(final String name) {
		return getPath(name).toString();
	}

	/** A path given on the command line, made absolute against the working folder. */
	public static Path resolve(final String first, final String... more) {
		return Paths.get(first, more).toAbsolutePath().normalize();
	}

	/** The path a user typed, or {@link #EMPTY} when the text is blank or no path. */
	public static Path path(final String text) {
		if (text == null || text.isBlank()) {
			return EMPTY;
		}
		try {
			return Paths.get(text.trim());
		} catch (final InvalidPathException e) {
			return EMPTY;
		}
	}

	/** The path as text with '/' separators, as resource names use. */
	public static String toPathString(final Path path) {
		return path.toString().replace(File.separatorChar, '/');
	}

	/** The names of the path's elements. */
	public static String[] splitPath(final Path path) {
		final String[] names = new String[path.getNameCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = path.getName(i).toString();
		}
		return names;
	}

	/** The file name shortened to {@code maxLength} characters, keeping its end. */
	public static String shortName(final Path file, final int maxLength) {
		final String name = file.getFileName() != null ? file.getFileName().toString() : file.toString();
		if (name.length() <= maxLength || maxLength < 4) {
			return name;
		}
		return "..." + name.substring(name.length() - (maxLength - 3));
	}

	/** The file name of a path given as text, without folder. */
	public static String baseNameOf(final String path) {
		return FilenameUtils.getName(path);
	}

	/** The name without {@code suffix}, or without its extension when it does not end with the suffix. */
	public static String stemOf(final String fileName, final String suffix) {
		if (suffix != null && !suffix.isEmpty() && fileName.endsWith(suffix)) {
			return fileName.substring(0, fileName.length() - suffix.length());
		}
		return FilenameUtils.removeExtension(fileName);
	}

	public static String withoutExtension(final String path) {
		return FilenameUtils.removeExtension(path);
	}

	public static String removeExtension(final String fileName) {
		return FilenameUtils.removeExtension(fileName);
	}

	/** The name with the characters a file name may not hold replaced by '_', trimmed. */
	public static String sanitize(final String name) {
		if (name == null) {
			return "";
		}
		final StringBuilder result = new StringBuilder(name.length());
		for (final char c : name.trim().toCharArray()) {
			result.append(c < 32 || INVALID_NAME_CHARS.indexOf(c) >= 0 ? '_' : c);
		}
		return result.toString();
	}

	/** Tells whether a file may be written under this name: not blank, no forbidden characters. */
	public static boolean isWritable(final String fileName) {
		if (fileName == null || fileName.isBlank()) {
			return false;
		}
		final String name = FilenameUtils.getName(fileName);
		return !name.isEmpty() && name.equals(sanitize(name));
	}

	// tests

	public static boolean exists(final Path path) {
		return path != null && Files.exists(path);
	}

	public static boolean isValidFile(final Path path) {
		return path != null && Files.isRegularFile(path) && Files.isReadable(path);
	}

	/** An existing, writable folder. */
	public static boolean isValid(final Path dir) {
		return dir != null && Files.isDirectory(dir) && Files.isWritable(dir);
	}

	public static boolean isEmptyDir(final Path dir) {
		final String[] names = dir.toFile().list();
		return names == null || names.length == 0;
	}

	// creating

	/** Creates the folder and its parents. */
	public static void create(final Path dir) {
		try {
			Files.createDirectories(dir);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Creates the folder with its missing parents ({@code mustBeNew}: a folder that exists already is an error). */
	public static void create(final Path dir, final boolean mustBeNew) throws IOException {
		if (mustBeNew && Files.exists(dir)) {
			throw new FileAlreadyExistsException(dir.toString());
		}
		Files.createDirectories(dir);
	}

	public static void createDirectories(final Path dir) throws IOException {
		Files.createDirectories(dir);
	}

	public static void ensureExists(final Path dir) {
		create(dir);
	}

	public static boolean ensureDirectory(final Path dir) {
		return ensureDirectory(dir, true);
	}

	/**
	 * Makes sure the folder exists, with its missing parents whatever {@code parents} says (every caller
	 * asks for them); false when it can not be created.
	 */
	public static boolean ensureDirectory(final Path dir, final boolean parents) {
		try {
			create(dir, false);
			return true;
		} catch (final IOException e) {
			return false;
		}
	}

	public static boolean createIfMissing(final Path dir, final boolean parents) {
		return ensureDirectory(dir, parents);
	}

	/** Creates the folder the file goes into. */
	public static void ensureParent(final File file) {
		final File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			create(parent.toPath());
		}
	}

	/** Creates the folder of a file location given as text. */
	public static void prepareLocation(final String location) {
		if (location != null && !location.isBlank()) {
			ensureParent(new File(location));
		}
	}

	/** Creates the file (and its folder) if it does not exist yet. */
	public static void createFile(final File file) {
		ensureParent(file);
		try {
			if (!file.exists()) {
				Files.createFile(file.toPath());
			}
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Creates the file only if no such file exists: false when it already existed or can not be made. */
	public static boolean createLockFile(final File file) {
		try {
			ensureParent(file);
			return file.createNewFile();
		} catch (final IOException | UncheckedIOException e) {
			return false;
		}
	}

	/** Makes the folder ready for writing: created, and emptied when {@code clean} is set. */
	public static boolean prepare(final Path dir, final boolean clean) {
		if (!ensureDirectory(dir, true)) {
			return false;
		}
		return !clean || clear(dir, false);
	}

	public static void prepareDirectory(final Path dir, final boolean clean) {
		if (!prepare(dir, clean)) {
			throw new UncheckedIOException(new IOException(dir.toString()));
		}
	}

	/**
	 * Creates a new work folder beside {@code source}, named after it. Fails when the folder is already
	 * there (an earlier run left it) or when the disk has less than {@code requiredMegabytes} free.
	 */
	public static Path createWorkDirectory(final Path source, final float requiredMegabytes)
			throws FileAlreadyExistsException {
		final Path absolute = source.toAbsolutePath();
		final Path parent = absolute.getParent() != null ? absolute.getParent() : absolute;
		final Path workDir = parent.resolve(FilenameUtils.removeExtension(absolute.getFileName().toString()) + ".work");
		if (Files.exists(workDir)) {
			throw new FileAlreadyExistsException(workDir.toString());
		}
		if (parent.toFile().getUsableSpace() < (long) (requiredMegabytes * 1024 * 1024)) {
			throw new UncheckedIOException(new IOException(parent.toString()));
		}
		create(workDir);
		return workDir;
	}

	// removing

	/** Deletes the folder's content, and the folder itself when {@code includeSelf} is set. */
	public static boolean clear(final Path dir, final boolean includeSelf) {
		if (dir == null || !Files.exists(dir)) {
			return true;
		}
		try {
			if (includeSelf) {
				FileUtils.forceDelete(dir.toFile());
			} else {
				FileUtils.cleanDirectory(dir.toFile());
			}
			return true;
		} catch (final IOException | IllegalArgumentException e) {
			return false;
		}
	}

	/** Deletes the folder's content ({@code recursive}: sub-folders too). */
	public static void clean(final Path dir, final boolean recursive) throws IOException {
		final File[] files = dir.toFile().listFiles();
		if (files == null) {
			return;
		}
		for (final File file : files) {
			if (file.isDirectory()) {
				if (recursive) {
					FileUtils.deleteDirectory(file);
				}
			} else {
				Files.delete(file.toPath());
			}
		}
	}

	/** Deletes a file or folder ({@code recursive}: with its content); false when it could not. */
	public static boolean delete(final Path path, final boolean recursive) {
		if (path == null || !Files.exists(path)) {
			return true;
		}
		try {
			if (recursive) {
				FileUtils.forceDelete(path.toFile());
			} else {
				Files.delete(path);
			}
			return true;
		} catch (final IOException e) {
			return false;
		}
	}

	public static void deletePath(final Path path, final boolean recursive) {
		delete(path, recursive);
	}

	/** Deletes a file or folder, quietly. */
	public static void cleanUp(final File file, final boolean recursive) {
		if (file != null) {
			delete(file.toPath(), recursive);
		}
	}

	// copying and moving

	/** Copies a file or folder; false when the target exists and {@code overwrite} is not set, or on error. */
	public static boolean copyFiles(final File source, final File target, final boolean overwrite) {
		try {
			if (target.exists() && !overwrite) {
				return false;
			}
			if (source.isDirectory()) {
				FileUtils.copyDirectory(source, target);
			} else {
				FileUtils.copyFile(source, target);
			}
			return true;
		} catch (final IOException e) {
			return false;
		}
	}

	/** Moves a file or folder; false when the target exists and {@code overwrite} is not set, or on error. */
	public static boolean moveFiles(final File source, final File target, final boolean overwrite) {
		try {
			if (target.exists()) {
				if (!overwrite) {
					return false;
				}
				FileUtils.forceDelete(target);
			}
			if (source.isDirectory()) {
				FileUtils.moveDirectory(source, target);
			} else {
				FileUtils.moveFile(source, target);
			}
			return true;
		} catch (final IOException e) {
			return false;
		}
	}

	// reading

	public static String readString(final Path file) throws IOException {
		return Files.readString(file, StandardCharsets.UTF_8).trim();
	}

	// writing

	/** Writes the properties file, creating its folder; false (logged) when it could not be written. */
	public static boolean writeProperties(final Path file, final Properties properties) {
		try {
			final Path folder = file.toAbsolutePath().getParent();
			if (folder != null) {
				Files.createDirectories(folder);
			}
			try (OutputStream out = Files.newOutputStream(file)) {
				properties.store(out, null);
			}
			return true;
		} catch (final IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return false;
		}
	}

	/** Opens a ZIP file; {@code null} when it is missing or no ZIP. */
	public static ZipFile openZip(final File file) {
		try {
			return new ZipFile(file);
		} catch (final IOException e) {
			return null;
		}
	}

	/**
	 * The files of the folder that the filter accepts ({@link FileFilter}, {@link FilenameFilter} or a
	 * Swing file filter), sorted by path; with {@code recursive}, those of its sub-folders too.
	 */
	@SuppressWarnings("rawtypes")
	public static List listFiles(final File dir, final Object filter, final boolean recursive) {
		final List<File> result = new ArrayList<>();
		collect(dir, filter, recursive, result);
		result.sort(null);
		return result;
	}

	private static void collect(final File dir, final Object filter, final boolean recursive, final List<File> result) {
		final File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (final File file : files) {
			if (file.isDirectory()) {
				if (recursive) {
					collect(file, filter, true, result);
				}
			} else if (accepts(filter, file)) {
				result.add(file);
			}
		}
	}

	private static boolean accepts(final Object filter, final File file) {
		if (filter == null) {
			return true;
		}
		if (filter instanceof FileFilter fileFilter) {
			return fileFilter.accept(file);
		}
		if (filter instanceof FilenameFilter nameFilter) {
			return nameFilter.accept(file.getParentFile(), file.getName());
		}
		if (filter instanceof javax.swing.filechooser.FileFilter swingFilter) {
			return swingFilter.accept(file);
		}
		throw new IllegalArgumentException(filter.getClass().getName());
	}

	/**
	 * The image file for {@code base} (a path without extension): with {@code existing}, the first of the
	 * formats whose file exists (or {@code null}); otherwise the file of the first format.
	 */
	public static File resolveImageFile(final File base, final boolean existing, final ImageFormat... formats) {
		for (final ImageFormat format : formats) {
			final File file = new File(format.toFileName(base.getPath(), false));
			if (!existing || file.exists()) {
				return file;
			}
		}
		return null;
	}

	// files written by the application

	/** Whether written files are recorded by {@link #register(Path)}. */
	public static void setEnabled(final boolean value) {
		enabled = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/** Records a file the application wrote. */
	public static void register(final Path file) {
		synchronized (registered) {
			if (enabled && file != null && !registered.contains(file)) {
				registered.add(file);
			}
		}
	}

	public static List<Path> getRegistered() {
		synchronized (registered) {
			return new ArrayList<>(registered);
		}
	}
}

package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

/**
 * Finds, checks and numbers the archive files (zip files with an {@value ArchiveFile#PROPERTIES_ENTRY}
 * entry) of a folder.
 */
public final class SheetLoader {

	private SheetLoader() {
	}

	/**
	 * The archives of the folder, sorted by path.
	 *
	 * @param mode {@code BOTH}: the folder and all its subfolders; otherwise the folder alone
	 */
	public static List<ArchiveFile> load(File dir, LoadMode mode) {
		List<ArchiveFile> result = new ArrayList<>();
		if (dir == null || !dir.isDirectory()) {
			return result;
		}
		try (Stream<Path> files = mode == LoadMode.BOTH ? Files.walk(dir.toPath()) : Files.list(dir.toPath())) {
			for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
				if (isArchive(file)) {
					result.add(new ArchiveFile(file));
				}
			}
		} catch (IOException e) {
			Log.logger.error(dir + ": " + e.getMessage());
		}
		return result;
	}

	/** Whether the file is an archive: a zip file that holds the properties entry. */
	public static boolean isArchive(Path file) {
		try (ZipFile zip = new ZipFile(file.toFile())) {
			return zip.getEntry(ArchiveFile.PROPERTIES_ENTRY) != null;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Gives the archive at the path its index and saves it.
	 *
	 * @return whether the archive was read and written
	 */
	public static boolean load(Path path, int index) {
		if (path == null || !isArchive(path)) {
			return false;
		}
		ArchiveFile archive = new ArchiveFile(path);
		archive.setIndex(index);
		return archive.writeFile(true);
	}

	/**
	 * Whether the archive's property has the value.
	 *
	 * @param ignoreCase whether letter case is ignored
	 */
	public static boolean verify(File file, String key, String value, boolean ignoreCase) {
		if (file == null || !isArchive(file.toPath())) {
			return false;
		}
		Object stored = new ArchiveFile(file.toPath(), null, true).get(key);
		if (stored == null || value == null) {
			return stored == value;
		}
		return ignoreCase ? stored.toString().equalsIgnoreCase(value) : stored.toString().equals(value);
	}
}

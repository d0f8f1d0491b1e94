package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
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
	 * @param mode {@code BOTH}: the folder and all its subfolders; {@code SUBFOLDERS}: its subfolders alone;
	 *        otherwise the folder alone
	 */
	public static List<ArchiveFile> load(File dir, LoadMode mode) {
		List<ArchiveFile> result = new ArrayList<>();
		if (dir == null || !dir.isDirectory()) {
			return result;
		}
		boolean deep = mode == LoadMode.BOTH || mode == LoadMode.SUBFOLDERS;
		try (Stream<Path> files = deep ? Files.walk(dir.toPath()) : Files.list(dir.toPath())) {
			for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
				if (isArchive(file) && (mode != LoadMode.SUBFOLDERS || !dir.toPath().equals(file.getParent()))) {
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
	 * Whether the archive's property has the value; a property that is not set has the empty text.
	 *
	 * @param ignoreCase whether letter case is ignored
	 */
	public static boolean verify(File file, String key, String value, boolean ignoreCase) {
		if (file == null || !isArchive(file.toPath())) {
			return false;
		}
		String stored = Objects.toString(new ArchiveFile(file.toPath(), null, true).get(key), "");
		return ignoreCase ? stored.equalsIgnoreCase(value) : stored.equals(value);
	}
}

package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Finds the entries of zip files by path. */
public final class ZipEntries {

	private ZipEntries() {
	}

	/** The entry name of a path: its elements joined by '/', without a leading '/'. */
	public static String entryName(Path path) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < path.getNameCount(); i++) {
			if (i > 0) {
				sb.append('/');
			}
			sb.append(path.getName(i));
		}
		return sb.toString();
	}

	/**
	 * The entry of the zip file at the path (a file entry, else a folder entry), null when there is none.
	 */
	public static ZipEntry find(Path path, ZipFile zip) {
		String name = entryName(path);
		ZipEntry entry = zip.getEntry(name);
		if (entry == null && !name.isEmpty()) {
			entry = zip.getEntry(name + "/");
		}
		return entry;
	}
}

package unnamed;

import java.io.File;
import java.nio.file.Path;

/** File helpers of the project dialogs. */
public final class PathUtil {
	private static String[] flags;

	private PathUtil() {
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(final String[] value) {
		flags = value;
	}

	/**
	 * The project file ({@link AppInfo#FILE_NAME}) in {@code folder}, or with {@code recursive} in its sub-folders;
	 * {@code null} when there is none.
	 */
	public static File findProjectFile(final File folder, final boolean recursive) {
		if (folder == null || !folder.isDirectory()) {
			return null;
		}
		final File file = new File(folder, AppInfo.FILE_NAME);
		if (file.isFile()) {
			return file;
		}
		if (recursive) {
			final File[] children = folder.listFiles(File::isDirectory);
			if (children != null) {
				for (final File child : children) {
					final File found = findProjectFile(child, true);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	/** The file {@code name} in {@code dir}; the folder is created when missing. */
	public static File resolveFile(final Path dir, final String name) {
		final File folder = dir.toFile();
		if (!folder.isDirectory() && !folder.mkdirs()) {
			Log.logger.error("cannot create " + folder);
		}
		return new File(folder, name);
	}
}

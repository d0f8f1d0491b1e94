package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Path;

/**
 * A filter of files by their kind, as told by the file name extension.
 */
public abstract class FileFilter2 implements FileFilter {

	/** The filter of sources that are no files: it accepts nothing and has no extension. */
	public static final FileFilter2 NONE = new FileFilter2() {
		@Override
		public boolean accept(File file) {
			return false;
		}

		@Override
		public String getExtension() {
			return "";
		}
	};

	/** The extension of the accepted files, with its leading dot, in lower case. */
	public abstract String getExtension();

	@Override
	public String toString() {
		return getExtension();
	}

	/** The filter of the files that have the same extension as the named file. */
	public static ExtensionFilter forFile(String fileName) {
		return new ExtensionFilter(extensionOf(fileName));
	}

	public static ExtensionFilter forFile(File file) {
		return forFile(file.getName());
	}

	public static ExtensionFilter forPath(Path path) {
		Path name = path.getFileName();
		return forFile(name == null ? "" : name.toString());
	}

	/** The file name without directories and without its extension. */
	public static String baseName(String fileName) {
		String name = fileName;
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (sep >= 0) {
			name = name.substring(sep + 1);
		}
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The file name of the path without its extension. */
	public static Path baseName(Path path) {
		Path name = path.getFileName();
		if (name == null) {
			return path;
		}
		String base = baseName(name.toString());
		Path parent = path.getParent();
		return parent == null ? name.getFileSystem().getPath(base) : parent.resolve(base);
	}

	/** The extension of the file name without its dot, empty when there is none. */
	static String extensionOf(String fileName) {
		int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		int dot = fileName.lastIndexOf('.');
		return dot > sep + 1 ? fileName.substring(dot + 1) : "";
	}
}

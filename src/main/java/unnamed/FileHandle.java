package unnamed;

import java.io.File;

/**
 * A file given by path, as the importers look at it.
 */
public class FileHandle {
	private final File file;

	public FileHandle(File file) {
		this.file = file;
	}

	public FileHandle(String path) {
		this(new File(path == null ? "" : path.trim()));
	}

	public File getFile() {
		return file;
	}

	/** @return whether the path names an existing file */
	public boolean exists() {
		return file.isFile();
	}

	@Override
	public String toString() {
		return file.getPath();
	}
}

package unnamed;

import java.io.File;

/**
 * One input of a point cloud indexing job: a source file and its position in the job's list of
 * sources ({@code -1} when it has none).
 */
public class InputSource {

	private final File file;
	private final int index;

	public InputSource(final File file, final int index) {
		this.file = file;
		this.index = index;
	}

	/** The source file. */
	public File file() {
		return file;
	}

	/** The position of the source in the job, {@code -1} when it has none. */
	public int index() {
		return index;
	}

	/** The size of the source file in bytes. */
	public long size() {
		return file.length();
	}

	@Override
	public String toString() {
		return file.toString();
	}
}

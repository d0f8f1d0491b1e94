package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Which entries of a {@link ZipArchive} a listing gives, and whether it goes into sub-folders. */
public enum ListMode {
	/** files and folders, with those of the sub-folders */
	BOTH(true, true, false),
	/** files only, with those of the sub-folders */
	FILES(true, false, false),
	/** folders only, with the sub-folders */
	DIRECTORIES(false, true, false),
	/** files and folders of the folder itself */
	FLAT(true, true, true);

	private final boolean files;
	private final boolean directories;
	private final boolean flat;

	ListMode(boolean files, boolean directories, boolean flat) {
		this.files = files;
		this.directories = directories;
		this.flat = flat;
	}

	/** Whether only the folder itself is listed, not its sub-folders. */
	public boolean isFlat() {
		return flat;
	}

	/** Keeps the entries of the kinds listed. */
	public Stream<Path> filter(Stream<Path> entries) {
		return entries.filter(p -> Files.isDirectory(p) ? directories : files);
	}
}

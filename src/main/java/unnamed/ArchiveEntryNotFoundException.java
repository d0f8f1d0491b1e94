package unnamed;

import java.io.IOException;
import java.nio.file.Path;

/** An entry of a {@link ZipArchive} (or the folder of an entry to write) does not exist. */
public class ArchiveEntryNotFoundException extends IOException {

	private static final long serialVersionUID = 1L;

	private final transient Path entry;

	public ArchiveEntryNotFoundException(ZipArchive archive, Path entry, IOException cause) {
		super(archive.getArchivePath() + ": no entry " + entry, cause);
		this.entry = entry;
	}

	/** The entry looked for. */
	public Path getEntry() {
		return entry;
	}
}

package unnamed;

import java.io.IOException;

/** A {@link ZipArchive} could not be mounted: its file is missing and was not to be created, or could not be created. */
public class ArchiveCreateException extends IOException {

	private static final long serialVersionUID = 1L;

	public ArchiveCreateException(ZipArchive archive) {
		super("cannot open or create archive: " + archive.getArchivePath());
	}
}

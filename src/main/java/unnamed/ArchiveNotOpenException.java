package unnamed;

import java.io.IOException;

/** A {@link ZipArchive} was used while it was not mounted. */
public class ArchiveNotOpenException extends IOException {

	private static final long serialVersionUID = 1L;

	public ArchiveNotOpenException(ZipArchive archive) {
		super("archive not mounted: " + archive.getArchivePath());
	}
}

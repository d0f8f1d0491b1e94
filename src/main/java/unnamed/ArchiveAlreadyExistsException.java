package unnamed;

import java.io.IOException;

/** A {@link ZipArchive} could not be mounted because its file is mounted already. */
public class ArchiveAlreadyExistsException extends IOException {

	private static final long serialVersionUID = 1L;

	public ArchiveAlreadyExistsException(ZipArchive archive) {
		super("archive already mounted: " + archive.getArchivePath());
	}
}

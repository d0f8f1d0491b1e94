package unnamed;

import java.io.IOException;
import java.nio.file.Path;

/** An entry of a {@link ZipArchive} could not be moved. */
public class ArchiveMoveException extends IOException {

	private static final long serialVersionUID = 1L;

	public ArchiveMoveException(ZipArchive archive, Path from, Path to, IOException cause) {
		super(archive.getArchivePath() + ": cannot move " + from + " to " + to, cause);
	}
}

package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * An archive file found for the batch image processor, with the reader its images are processed
 * through (its context); the context is null when the file is no readable archive.
 */
public class FileWriter {

	private final Path path;
	private final ArchiveReader context;

	public FileWriter(Path path) {
		this.path = path;
		this.context = Files.isRegularFile(path) && SheetLoader.isArchive(path)
				? new ArchiveFile(path).getReader() : null;
	}

	public Path getPath() {
		return path;
	}

	/** The reader of the archive, null when the file is no archive. */
	public ArchiveReader getContext() {
		return context;
	}

	@Override
	public String toString() {
		return String.valueOf(path);
	}
}

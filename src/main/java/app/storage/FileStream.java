/*
 * Reads a FileResource's file as a resource entry, opening a new stream on its path for each open
 * call and checking the file system again for existence.
 */
package app.storage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** The entry of a {@link FileResource}: the contents of its file. */
public class FileStream extends ResourceEntry {

	private final FileResource resource;

	public FileStream(FileResource resource) {
		this.resource = resource;
	}

	@Override
	protected InputStream open() throws IOException {
		return Files.newInputStream(resource.getPath());
	}

	@Override
	public boolean exists() {
		// A directory at the path, or a file removed since, counts as missing.
		return Files.isRegularFile(resource.getPath());
	}

	@Override
	public String toString() {
		return resource.getLocation();
	}
}

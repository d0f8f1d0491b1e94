package app.storage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;
import java.util.zip.ZipFile;

/** A zip file whose entries are resources: fetches the entry at a path inside the zip file. */
public class ZipSource implements ResourceFetcher<Path> {

	private final Path zipFile;

	public ZipSource(Path zipFile) {
		this.zipFile = Objects.requireNonNull(zipFile);
	}

	/** Opens the zip file; the caller closes it. */
	public ZipFile openZipFile() throws IOException {
		if (!zipFile.toFile().isFile()) {
			throw new FileNotFoundException(zipFile.toString());
		}
		return new ZipFile(zipFile.toFile());
	}

	@Override
	public ResourceEntry fetch(FileStore2 store, Path key) throws IOException {
		ZipResource resource = new ZipResource(key, this, store);
		return resource.isPresent(true) ? resource.createEntry() : new NullEntry();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ZipSource && ((ZipSource) o).zipFile.equals(zipFile);
	}

	@Override
	public int hashCode() {
		return zipFile.hashCode();
	}

	@Override
	public String toString() {
		return zipFile.toString();
	}
}

package app.storage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The data of a resource, read as a stream. Each call of {@link Stream#openInputStream()} gives a
 * new stream, which the caller closes.
 */
public abstract class ResourceEntry {

	/** Opens the data of an entry. */
	@FunctionalInterface
	public interface Stream {
		InputStream openInputStream() throws IOException;
	}

	/** The opener of the entry's data. */
	public Stream getStream() {
		return this::open;
	}

	/** Opens a new stream of the data. */
	protected abstract InputStream open() throws IOException;

	/** Whether the entry has data. */
	public boolean exists() {
		return true;
	}
}

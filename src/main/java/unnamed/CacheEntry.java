package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The samples of one node of an index that wait in memory to be written, in the layout of a
 * {@link Dataset} data file. Entries sort by size, largest first (the first to be flushed).
 */
public class CacheEntry implements Comparable<CacheEntry> {

	private final Dataset block;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public CacheEntry(final Dataset block) {
		this.block = block;
	}

	/** The node of the samples. */
	public Dataset block() {
		return block;
	}

	/** Bytes waiting. */
	public synchronized int size() {
		return data.size();
	}

	/** Number of samples waiting. */
	public int count() {
		return size() / Sample.Record.BYTES;
	}

	/** Adds samples (whole records). */
	public synchronized void add(final byte[] bytes, final int offset, final int length) {
		data.write(bytes, offset, length);
	}

	/** Writes the waiting bytes. */
	public synchronized void writeTo(final OutputStream out) throws IOException {
		data.writeTo(out);
	}

	/** The waiting samples. */
	public synchronized List<Sample> samples() {
		final List<Sample> list = new ArrayList<>();
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data.toByteArray()))) {
			for (int i = data.size() / Sample.Record.BYTES; i > 0; i--) {
				list.add(Dataset.readSample(in.readFloat(), in));
			}
		} catch (final IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return list;
	}

	/** Forgets the waiting samples. */
	public synchronized void clear() {
		data.reset();
	}

	@Override
	public int compareTo(final CacheEntry other) {
		return Integer.compare(other.size(), size());
	}
}

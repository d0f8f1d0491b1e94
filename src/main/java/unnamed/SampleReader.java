package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads the records of a {@link Channel} from the binary section of a scan file.
 * <p>
 * The section starts at the channel's {@code fileOffset} with a 32-byte header: section id (1),
 * 7 reserved bytes, logical length of the section, physical offset of the first data packet,
 * physical offset of the index (8 bytes each, little endian). Each data packet has a header of
 * packet type (1 byte, 1 for data), flags (1), logical length minus one (2), number of buffers
 * (2), then the length of each buffer (2 bytes each), then the buffers: one per field, in
 * prototype order. Packets of another type are skipped. A field's values may continue in the
 * buffer of the same field in the next packet.
 */
public class SampleReader implements AutoCloseable {

	static final int SECTION_HEADER_SIZE = 32;
	static final int DATA_PACKET = 1;

	private final Channel channel;
	private final FileHeader.Paging layout;
	private final RandomAccessFile in;
	private final long sectionEnd;
	private final Accessor[] accessors;
	private final Deque<ByteBuffer>[] pending;
	private long packetOffset;

	/** Number of records read so far. */
	public long recordsRead;

	/**
	 * @param file the scan file
	 * @param channel the records to read
	 * @param layout the page layout of the file
	 */
	@SuppressWarnings("unchecked")
	public SampleReader(final File file, final Channel channel, final FileHeader.Paging layout) throws IOException {
		this.channel = channel;
		this.layout = layout;
		this.in = new RandomAccessFile(file, "r");
		try {
			final ByteBuffer header = ByteBuffer.wrap(FileIo.readLogical(in, layout, channel.fileOffset, SECTION_HEADER_SIZE))
					.order(ByteOrder.LITTLE_ENDIAN);
			header.position(8);
			final long sectionLength = header.getLong();
			this.packetOffset = header.getLong();
			this.sectionEnd = FileIo.advance(layout, channel.fileOffset, sectionLength);
		} catch (IOException | RuntimeException e) {
			try {
				in.close();
			} catch (IOException suppressed) {
				e.addSuppressed(suppressed);
			}
			throw e;
		}
		final int n = channel.fields.size();
		this.accessors = new Accessor[n];
		this.pending = new Deque[n];
		for (int i = 0; i < n; i++) {
			pending[i] = new ArrayDeque<>();
		}
	}

	/** Whether records are left. */
	public boolean hasMore() {
		return recordsRead < channel.recordCount;
	}

	/** Reads the next record. */
	public NamedValues readRecord() throws IOException {
		if (!hasMore()) {
			throw new IOException("no record left in " + channel.name);
		}
		final NamedValues record = new NamedValues(channel);
		for (int i = 0; i < accessors.length; i++) {
			record.values[i] = nextValue(i);
		}
		recordsRead++;
		return record;
	}

	/**
	 * Reads the next records, at most the given number.
	 *
	 * @param records the number of records wanted
	 * @return a grid with as many rows as records were left (up to {@code records})
	 */
	public ValueGrid readBlock(final int records) throws IOException {
		final int rows = (int) Math.min(records, channel.recordCount - recordsRead);
		final ValueGrid grid = new ValueGrid(channel, Math.max(0, rows));
		grid.index = (int) recordsRead;
		for (int row = 0; row < rows; row++) {
			for (int i = 0; i < accessors.length; i++) {
				grid.values[i][row] = nextValue(i).doubleValue();
			}
			recordsRead++;
		}
		return grid;
	}

	private Number nextValue(final int field) throws IOException {
		while (accessors[field] == null || !accessors[field].hasNext()) {
			while (pending[field].isEmpty()) {
				readPacket();
			}
			accessors[field] = channel.fields.get(field).read(pending[field].poll(), accessors[field]);
			if (accessors[field] == null) {
				throw new IOException("field " + channel.names.get(field) + " of " + channel.name + " has an unknown type");
			}
		}
		return accessors[field].next();
	}

	/** Reads the next data packet and queues its buffers. */
	private void readPacket() throws IOException {
		while (true) {
			if (packetOffset >= sectionEnd) {
				throw new IOException("records of " + channel.name + " end early after " + recordsRead);
			}
			final ByteBuffer head = ByteBuffer.wrap(FileIo.readLogical(in, layout, packetOffset, 4)).order(ByteOrder.LITTLE_ENDIAN);
			final int type = head.get() & 0xFF;
			head.get();
			final int length = (head.getShort() & 0xFFFF) + 1;
			final ByteBuffer packet = ByteBuffer.wrap(FileIo.readLogical(in, layout, packetOffset, length)).order(ByteOrder.LITTLE_ENDIAN);
			packetOffset = FileIo.advance(layout, packetOffset, length);
			if (type != DATA_PACKET) {
				continue;
			}
			packet.position(4);
			final int count = packet.getShort() & 0xFFFF;
			if (count != accessors.length) {
				throw new IOException("packet of " + channel.name + " has " + count + " buffers for " + accessors.length + " fields");
			}
			final int[] lengths = new int[count];
			for (int i = 0; i < count; i++) {
				lengths[i] = packet.getShort() & 0xFFFF;
			}
			int pos = packet.position();
			for (int i = 0; i < count; i++) {
				final ByteBuffer buffer = ByteBuffer.wrap(packet.array(), pos, lengths[i]).slice().order(ByteOrder.LITTLE_ENDIAN);
				pending[i].add(buffer);
				pos += lengths[i];
			}
			return;
		}
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}

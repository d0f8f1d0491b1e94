package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import model.Point32;

/**
 * A block of points read from one source of an indexing job, in a reusable direct buffer, laid
 * out as the samples of a {@link Dataset} data file. {@link #drain} places the points in the
 * octree: a point goes into the first node on its path from the root that has room (at most
 * {@link #NODE_SAMPLES} per block size unit); nodes are made when first needed, down to the
 * maximum depth of the settings.
 */
public class CacheBlock {

	/** Samples a node holds per unit of the block size of the settings. */
	public static final int NODE_SAMPLES = 100;

	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	/** Name of the source of the points. */
	public String name;
	/** Whether the block holds the first points of its source. */
	public boolean first;
	/** Whether the block holds the last points of its source. */
	public boolean last;

	private final ByteBuffer buffer;
	private final int capacity;
	private int count;
	private int retained;
	private Dataset target;
	private EncoderSettings settings;

	/**
	 * @param name name of the source
	 * @param buffer the buffer ({@code capacity} samples)
	 * @param capacity number of samples of the buffer
	 */
	public CacheBlock(final String name, final ByteBuffer buffer, final int capacity) {
		this.name = name;
		this.buffer = buffer;
		this.capacity = capacity;
	}

	/** Empties the block for the next use. */
	public void reset() {
		buffer.clear();
		count = 0;
		retained = 0;
		first = false;
		last = false;
		name = "";
	}

	/** Sets the tree the points go into and the settings of the job. */
	public void attach(final Dataset target, final EncoderSettings settings) {
		this.target = target;
		this.settings = settings;
	}

	/** Whether no more points fit. */
	public boolean isFull() {
		return count >= capacity;
	}

	/** Number of points in the block. */
	public int count() {
		return count;
	}

	/**
	 * Adds a point.
	 *
	 * @param p the position
	 * @param color packed RGB
	 * @param value intensity
	 * @param index index of the source
	 * @return whether it was added (false when the block is full)
	 */
	public boolean put(final Point32 p, final int color, final int value, final int index) {
		if (isFull()) {
			return false;
		}
		buffer.putFloat((float) p.x).putFloat((float) p.y).putFloat((float) p.z);
		buffer.putInt(color).putInt(value).putInt(index).putInt(0).putInt(0);
		count++;
		return true;
	}

	/** Bytes of the points in the block. */
	public int totalBytes() {
		return count * Sample.Record.BYTES;
	}

	/** Bytes of the points that the last {@link #drain} could not place (outside the bounds). */
	public int retainedBytes() {
		return retained * Sample.Record.BYTES;
	}

	/**
	 * Moves the points into the waiting entries of their nodes.
	 *
	 * @param pending the waiting entries by node (new ones are added)
	 * @param buf a work buffer of at least {@link #totalBytes()} bytes
	 * @return the number of bytes placed
	 */
	public int drain(final Map<Dataset, CacheEntry> pending, final byte[] buf) throws IOException {
		final int bytes = totalBytes();
		final ByteBuffer view = buffer.duplicate();
		view.flip();
		view.get(buf, 0, bytes);
		retained = 0;
		int placed = 0;
		final int stride = Sample.Record.BYTES;
		for (int i = 0; i < count; i++) {
			final int off = i * stride;
			final ByteBuffer rec = ByteBuffer.wrap(buf, off, stride);
			final float x = rec.getFloat();
			final float y = rec.getFloat();
			final float z = rec.getFloat();
			final Dataset node = place(x, y, z, pending);
			if (node == null) {
				retained++;
				continue;
			}
			ByteBuffer.wrap(buf, off + stride - Integer.BYTES, Integer.BYTES).putInt(node.getLevel());
			pending.computeIfAbsent(node, CacheEntry::new).add(buf, off, stride);
			placed += stride;
		}
		return placed;
	}

	/** The node a point goes into, null when it lies outside the tree. */
	private Dataset place(final float x, final float y, final float z, final Map<Dataset, CacheEntry> pending) {
		if (target == null) {
			return null;
		}
		if (!(target instanceof Codec.Root) || ((Codec.Root) target).bounds == null) {
			return target;
		}
		final Transform bounds = ((Codec.Root) target).bounds;
		final Point32 min = bounds.getMin();
		final Point32 max = bounds.getMax();
		if (x < min.x || y < min.y || z < min.z || x > max.x || y > max.y || z > max.z) {
			return null;
		}
		final long room = (long) Math.max(1, settings == null ? 1 : settings.blockSize) * NODE_SAMPLES;
		final int maxDepth = settings == null ? 0 : settings.maxDepth;
		double cx = (min.x + max.x) / 2;
		double cy = (min.y + max.y) / 2;
		double cz = (min.z + max.z) / 2;
		double half = (max.x - min.x) / 2;
		Dataset node = target;
		while (true) {
			final CacheEntry entry = pending.get(node);
			final long held = node.getPointCount() + (entry == null ? 0 : entry.count());
			if (held < room || node.getLevel() >= maxDepth) {
				return node;
			}
			half /= 2;
			final int octant = (x >= cx ? 1 : 0) | (y >= cy ? 2 : 0) | (z >= cz ? 4 : 0);
			cx += (octant & 1) != 0 ? half : -half;
			cy += (octant & 2) != 0 ? half : -half;
			cz += (octant & 4) != 0 ? half : -half;
			node = child(node, octant);
		}
	}

	private Dataset child(final Dataset node, final int octant) {
		final String key = node.key() + octant;
		synchronized (node) {
			for (final Dataset c : node.getChildren()) {
				if (c.key().equals(key)) {
					return c;
				}
			}
			final long id = NEXT_ID.getAndIncrement();
			final java.io.File dir = node.file() == null ? null : node.file().getParentFile();
			final Dataset c = new Dataset(key, key, id, node.getLevel() + 1, dir == null ? null : new java.io.File(dir, id + ".bin"));
			return node.addChild(c);
		}
	}

	/**
	 * Writes the waiting samples of a node into its data file.
	 *
	 * @param node the node
	 * @param log receives a message (may be null)
	 * @param entry the waiting samples (emptied)
	 */
	public static void flush(final Dataset node, final Consumer<String> log, final CacheEntry entry) {
		for (final Sample s : entry.samples()) {
			node.add(s);
		}
		node.finish(true);
		if (log != null) {
			log.accept(node.getName() + ": " + entry.count() + " samples written");
		}
		entry.clear();
	}
}

package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * A node (block) of a point-cloud octree: its name, key and id, its level, its children, and its samples,
 * kept in a data file and loaded on demand ({@link #prepare()}, released by {@link #finish(boolean)}).
 * <p>
 * The data file holds the samples one after the other, each as x, y, z (float), colour, value, index,
 * flags and depth (int), big-endian ({@link Sample.Record#BYTES} bytes a sample).
 */
public class Dataset implements Iterable<Sample>, DataElement {

	/** Visits the nodes of a tree; returns false to stop. */
	public interface Visitor {
		boolean visit(Dataset node) throws IOException;
	}

	private final String name;
	private final String key;
	private final long id;
	private final int level;
	private final File file;
	private Dataset parent;
	private final List<Dataset> children = new ArrayList<>();
	private List<Sample> samples;
	private boolean dirty;
	private long modified = System.currentTimeMillis();

	/**
	 * @param name  name of the node
	 * @param key   key of the node in the tree (e.g. its octant path)
	 * @param id    identifier of the node
	 * @param level octree level (0: root)
	 * @param file  data file of its samples
	 */
	public Dataset(String name, String key, long id, int level, File file) {
		this.name = name;
		this.key = key;
		this.id = id;
		this.level = level;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public String key() {
		return key;
	}

	public long id() {
		return id;
	}

	public File file() {
		return file;
	}

	public int getLevel() {
		return level;
	}

	/** Milliseconds since the samples of the node last changed (or since it was made). */
	public long age() {
		return System.currentTimeMillis() - modified;
	}

	// tree

	public Dataset getParent() {
		return parent;
	}

	public List<Dataset> getChildren() {
		return Collections.unmodifiableList(children);
	}

	/** Adds a child node and returns it. */
	public Dataset addChild(Dataset child) {
		if (child.parent != null) child.parent.children.remove(child);
		child.parent = this;
		children.add(child);
		return child;
	}

	public Dataset getRoot() {
		Dataset node = this;
		while (node.parent != null) node = node.parent;
		return node;
	}

	/** Visits this node and the ones below it, parents first; stops when {@code visitor} returns false. */
	public boolean visit(Predicate<Dataset> visitor) {
		return traverse(TraversalOrder.DEPTH_FIRST, visitor::test);
	}

	/**
	 * Visits this node and the ones below it in the given order (depth first: parents first; breadth first /
	 * level by level: one level after the other); stops when the visitor returns false. An
	 * {@link IOException} of the visitor is thrown as an {@link UncheckedIOException}.
	 */
	public boolean traverse(TraversalOrder order, Visitor visitor) {
		try {
			if (order == TraversalOrder.DEPTH_FIRST) {
				return depthFirst(visitor);
			}
			Deque<Dataset> queue = new ArrayDeque<>();
			queue.add(this);
			while (!queue.isEmpty()) {
				Dataset node = queue.poll();
				if (!visitor.visit(node)) return false;
				queue.addAll(node.children);
			}
			return true;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private boolean depthFirst(Visitor visitor) throws IOException {
		if (!visitor.visit(this)) return false;
		for (Dataset child : new ArrayList<>(children)) {
			if (!child.depthFirst(visitor)) return false;
		}
		return true;
	}

	/** Number of nodes of the subtree (this one included). */
	public long getCount() {
		long count = 1;
		for (Dataset child : children) count += child.getCount();
		return count;
	}

	// samples

	/** Number of samples of this node. */
	public long getPointCount() {
		if (samples != null) return samples.size();
		return file != null && file.isFile() ? file.length() / Sample.Record.BYTES : 0;
	}

	/** Weight of the node: its number of samples. */
	public long getValue() {
		return getPointCount();
	}

	/** Number of samples of the subtree. */
	public long getTotal() {
		long total = getPointCount();
		for (Dataset child : children) total += child.getTotal();
		return total;
	}

	/** Rows of the data of the subtree: its samples. */
	public long getRows() {
		return getTotal();
	}

	/** Columns (bytes) of a row of data. */
	public long getCols() {
		return Sample.Record.BYTES;
	}

	/** Adds a sample to the node. */
	public synchronized void add(Sample sample) {
		prepare();
		samples.add(sample);
		dirty = true;
		modified = System.currentTimeMillis();
	}

	/** Loads the samples of the node from its data file, if not loaded yet. */
	public synchronized void prepare() {
		if (samples != null) return;
		List<Sample> loaded = new ArrayList<>();
		if (file != null && file.isFile()) {
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
				while (true) {
					float x;
					try {
						x = in.readFloat();
					} catch (EOFException end) {
						break;
					}
					loaded.add(readSample(x, in));
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		samples = loaded;
		dirty = false;
	}

	/** Reads the rest of a sample of the data file layout, whose x was read already. */
	static Sample readSample(float x, DataInput in) throws IOException {
		return new Sample.Record(x, in.readFloat(), in.readFloat(), in.readInt(), in.readInt(), in.readInt(),
				in.readInt(), in.readInt());
	}

	/** Writes the samples to the data file if they changed since they were loaded. */
	public synchronized void flush() {
		if (samples == null || !dirty || file == null) return;
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			for (Sample s : samples) {
				out.writeFloat(s.getX());
				out.writeFloat(s.getY());
				out.writeFloat(s.getZ());
				out.writeInt(s.getColor());
				out.writeInt(s.getValue());
				out.writeInt(s.getIndex());
				out.writeInt(s.getFlags());
				out.writeInt(s.depthOf());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		dirty = false;
	}

	/** Flushes every node among the keys and values of {@code nodes}. */
	public static void flush(Map<?, ?> nodes) {
		for (Map.Entry<?, ?> entry : nodes.entrySet()) {
			if (entry.getKey() instanceof Dataset) ((Dataset) entry.getKey()).flush();
			if (entry.getValue() instanceof Dataset) ((Dataset) entry.getValue()).flush();
		}
	}

	/** Releases the samples held in memory, written first if {@code save}. */
	public synchronized void finish(boolean save) {
		if (save) flush();
		samples = null;
		dirty = false;
	}

	/** Releases the samples held in memory without writing them. */
	public void release() {
		finish(false);
	}

	/** The samples of the node (loaded if needed). */
	@Override
	public synchronized Iterator<Sample> iterator() {
		prepare();
		return Collections.unmodifiableList(new ArrayList<>(samples)).iterator();
	}

	/**
	 * Every {@code step}-th sample of the node (loaded if needed), followed, if {@code recursive}, by those of
	 * the nodes below.
	 */
	public Stream<Sample> walk(int step, boolean recursive) {
		if (step < 1) throw new IllegalArgumentException("step < 1: " + step);
		List<Sample> own;
		synchronized (this) {
			prepare();
			own = new ArrayList<>(samples);
		}
		Stream<Sample> stream = IntStream.range(0, (own.size() + step - 1) / step).mapToObj(i -> own.get(i * step));
		if (recursive) {
			for (Dataset child : children) {
				stream = Stream.concat(stream, child.walk(step, true));
			}
		}
		return stream;
	}

	@Override
	public String toString() {
		return name;
	}
}

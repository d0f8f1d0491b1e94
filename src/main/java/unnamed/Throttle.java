package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import model.Point32;

/**
 * Reads the sources of an indexing job on several threads into cache blocks and hands the full
 * blocks to the writer. A reader takes a free block from the pool and waits while there is none
 * (or while memory is low): the writer sets the pace.
 * <p>
 * Text sources ({@code .pts}, {@code .xyz}, ...) give "x y z [intensity [r g b]]" lines; scan
 * files give the points of all their scans.
 */
public class Throttle {

	/** Milliseconds a reader waits for a free block. */
	static final long WAIT_MS = 5;

	/** Set while memory is low: the readers slow down. */
	public volatile boolean lowMemory;

	private final ExecutorService executor;
	private final int blockItems;
	private final Queue<CacheBlock> output;
	private final List<CacheBlock> free;
	private final EncoderSettings settings;
	private final Dataset root;
	private final Queue<CacheBlock> filling = new ConcurrentLinkedDeque<>();
	private final AtomicLong points = new AtomicLong();
	private final AtomicInteger sourcesDone = new AtomicInteger();
	private final AtomicBoolean updated = new AtomicBoolean();
	private volatile int sourceCount = 1;
	private volatile boolean done;
	private volatile Exception error;
	private TrackMetadata meta;
	private Consumer<String> log = s -> {
	};

	/**
	 * @param executor runs the readers
	 * @param blockItems points per block
	 * @param output receives the full blocks
	 * @param free the pool of free blocks
	 * @param settings the settings of the job (point filter)
	 * @param root the root of the tree the points go into
	 */
	public Throttle(final ExecutorService executor, final int blockItems, final Queue<CacheBlock> output, final List<CacheBlock> free,
			final EncoderSettings settings, final Dataset root) {
		this.executor = executor;
		this.blockItems = blockItems;
		this.output = output;
		this.free = free;
		this.settings = settings;
		this.root = root;
	}

	/** Sets where the state and the messages of the run go. */
	public void attach(final TrackMetadata meta, final Consumer<String> log) {
		this.meta = meta;
		if (log != null) {
			this.log = log;
		}
	}

	/**
	 * Starts reading.
	 *
	 * @param sources the sources (taken from the queue by the readers)
	 * @param total the number of sources
	 * @param blockLimit the most blocks in use at once
	 * @param threads the number of readers (at most the threads of the executor's pool but one, which
	 *            stays free for the writer that hands the blocks back)
	 * @return completes when all sources are read (true when none failed)
	 */
	public CompletableFuture<Boolean> start(final Deque<InputSource> sources, final long total, final int blockLimit, final int threads) {
		sourceCount = (int) Math.max(1, total);
		final List<CompletableFuture<Void>> readers = new ArrayList<>();
		final int n = executor instanceof ThreadPoolExecutor p ? Math.min(threads, p.getMaximumPoolSize() - 1) : threads;
		for (int i = 0; i < Math.max(1, n); i++) {
			readers.add(CompletableFuture.runAsync(() -> {
				InputSource source;
				while (error == null && (source = poll(sources)) != null) {
					try {
						read(source);
					} catch (final IOException | RuntimeException e) {
						error = e;
						log.accept("cannot read " + source + ": " + e.getMessage());
					}
					sourcesDone.incrementAndGet();
					updated.set(true);
				}
			}, executor));
		}
		return CompletableFuture.allOf(readers.toArray(new CompletableFuture[0])).thenApply(v -> {
			done = true;
			updated.set(true);
			if (meta != null) {
				meta.finish();
			}
			if (error != null) {
				throw new IllegalStateException(error);
			}
			return true;
		});
	}

	private static InputSource poll(final Deque<InputSource> sources) {
		synchronized (sources) {
			return sources.poll();
		}
	}

	/** Reads one source into blocks. */
	private void read(final InputSource source) throws IOException {
		final String name = source.file().getName();
		final CacheBlock[] block = { take(name) };
		block[0].first = true;
		final Consumer<Point32> add = p -> {
			if (settings.pointFilter != null && !settings.pointFilter.test(p)) {
				return;
			}
			if (block[0].isFull()) {
				output.add(release(block[0]));
				block[0] = take(name);
			}
			block[0].put(p, 0, 0, source.index());
			points.incrementAndGet();
		};
		readPoints(source.file(), add, blockItems);
		block[0].last = true;
		output.add(release(block[0]));
		if (meta != null) {
			meta.markFinished(name);
		}
	}

	/** Reads the points of a source file: a scan file ({@code .e57}) in blocks of {@code blockItems}, else a text point file. */
	static void readPoints(final File file, final Consumer<Point32> add, final int blockItems) throws IOException {
		if (file.getName().toLowerCase().endsWith(".e57")) {
			readScanFile(file, add, blockItems);
		} else {
			InputKind.forEachTextPoint(file.toPath(), add);
		}
	}

	private static void readScanFile(final File file, final Consumer<Point32> add, final int blockItems) throws IOException {
		final AudioFile scan = AudioFile.openFile(file, false);
		if (scan == null) {
			throw new IOException("cannot open " + file);
		}
		for (final SceneNode2 node : scan.getNodes()) {
			if (!node.hasColumn(node.xColumn) || !node.hasColumn(node.yColumn) || !node.hasColumn(node.zColumn)) {
				continue;
			}
			try {
				scan.forEachBlock(node, grid -> {
					for (int row = 0; row < grid.columns; row++) {
						final Point32 p = new Point32(grid.getValueByName(row, node.xColumn).doubleValue(),
								grid.getValueByName(row, node.yColumn).doubleValue(), grid.getValueByName(row, node.zColumn).doubleValue());
						node.getTransform().transform(p);
						add.accept(p);
					}
				}, blockItems, -1);
			} catch (final IOException e) {
				throw e;
			} catch (final Exception e) {
				throw new IOException(e);
			}
		}
	}

	/** Takes a free block, waiting for one. */
	private CacheBlock take(final String name) {
		CacheBlock b;
		while ((b = poll(free)) == null) {
			try {
				Thread.sleep(lowMemory ? WAIT_MS * 20 : WAIT_MS);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException("interrupted", e);
			}
		}
		b.reset();
		b.name = name;
		b.attach(root, settings);
		filling.add(b);
		return b;
	}

	private static CacheBlock poll(final List<CacheBlock> blocks) {
		synchronized (blocks) {
			return blocks.isEmpty() ? null : blocks.remove(0);
		}
	}

	private CacheBlock release(final CacheBlock b) {
		filling.remove(b);
		updated.set(true);
		return b;
	}

	/** The blocks being filled. */
	public Queue<CacheBlock> queue() {
		return filling;
	}

	/** Share of the sources read (0..1). */
	public float progress() {
		return Math.min(1f, (float) sourcesDone.get() / sourceCount);
	}

	/** Number of points read. */
	public long totalPoints() {
		return points.get();
	}

	/** Whether something changed since the last call. */
	public boolean hasUpdate() {
		return updated.getAndSet(false);
	}

	public boolean isDone() {
		return done;
	}

	/** The error that stopped the reading, null when none. */
	public Exception error() {
		return error;
	}
}

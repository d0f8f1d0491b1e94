package unnamed;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools by drive: the work on the files of one drive (root path) shares one pool, so that
 * one disk is not read by more threads than it serves well.
 */
public final class ThreadPools {

	/** Threads of a pool. */
	static final int THREADS_PER_DRIVE = Math.max(2, Runtime.getRuntime().availableProcessors() / 2);
	/** Cores kept free for the user interface and the writer. */
	static final int RESERVED_THREADS = 1;

	private static final Map<String, ExecutorService> POOLS = new ConcurrentHashMap<>();

	private ThreadPools() {
	}

	/** The pool of the drive of the path (the default pool for null). */
	public static ExecutorService forPath(final Path path) {
		final String key = path == null || path.getRoot() == null ? "" : path.getRoot().toString();
		return POOLS.computeIfAbsent(key, k -> Executors.newFixedThreadPool(THREADS_PER_DRIVE, daemonThreads("pool-" + k)));
	}

	/** Cores kept free for the user interface and the writer. */
	public static int reservedThreads() {
		return RESERVED_THREADS;
	}

	private static ThreadFactory daemonThreads(final String name) {
		final AtomicInteger n = new AtomicInteger();
		return r -> {
			final Thread t = new Thread(r, name + "-" + n.incrementAndGet());
			t.setDaemon(true);
			return t;
		};
	}
}

package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the status tasks of the scans one after the other, in the order they were queued, on one background
 * thread, so that the scans never wait for the listeners.
 */
public final class TaskQueue {
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "scan-status");
		t.setDaemon(true);
		return t;
	});

	private TaskQueue() {
	}

	/** Queues the task behind the ones queued before. */
	public static void enqueue(ScanTask task) {
		EXECUTOR.execute(task);
	}

	/** Same as {@link #enqueue}. */
	public static void submit(ScanTask task) {
		enqueue(task);
	}
}

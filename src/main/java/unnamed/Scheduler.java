package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Background timer of the programs: runs tasks later or again and again on one daemon thread.
 */
public final class Scheduler {

	private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(task -> {
		final Thread thread = new Thread(task, "scheduler");
		thread.setDaemon(true);
		return thread;
	});

	private Scheduler() {
	}

	/**
	 * Runs a task again and again (polling), every {@code periodMillis} ms, the first time after one
	 * period.
	 *
	 * @return the handle to cancel the task
	 */
	public static ScheduledFuture<?> schedule(final Runnable task, final long periodMillis) {
		return TIMER.scheduleWithFixedDelay(guarded(task), periodMillis, periodMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs a task once, {@code delayMillis} ms from now; the run is dropped when it could not start
	 * within {@code timeoutNanos} ns of the call (a stale refresh).
	 *
	 * @return the handle to cancel the task
	 */
	public static ScheduledFuture<?> schedule(final Runnable task, final long timeoutNanos, final long delayMillis) {
		final long deadline = System.nanoTime() + timeoutNanos;
		return TIMER.schedule(() -> {
			if (System.nanoTime() - deadline <= 0) {
				guarded(task).run();
			}
		}, delayMillis, TimeUnit.MILLISECONDS);
	}

	/** The task, with its failures logged so that a failing run does not end a repeated task. */
	private static Runnable guarded(final Runnable task) {
		return () -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		};
	}
}

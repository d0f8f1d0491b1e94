/*
 * Checks both forms of Scheduler.schedule. The two-argument form repeats a task at the given
 * period. With 5_000_000_000 as its second argument, the three-argument form runs once; with 0, it
 * does not run the task, yet its future still completes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class SchedulerTest {

	@Test
	void repeatsAPollingTask() throws Exception {
		final CountDownLatch runs = new CountDownLatch(3);
		// The latch only opens after three runs, so the task must repeat, and it is cancelled
		// afterwards so it does not outlive the test.
		final ScheduledFuture<?> task = Scheduler.schedule(runs::countDown, 10L);
		assertTrue(runs.await(5, TimeUnit.SECONDS));
		task.cancel(false);
	}

	@Test
	void runsADelayedTaskOnceAndDropsAStaleOne() throws Exception {
		final AtomicInteger count = new AtomicInteger();
		Scheduler.schedule(count::incrementAndGet, 5_000_000_000L, 10L).get(5, TimeUnit.SECONDS);
		Scheduler.schedule(count::incrementAndGet, 0L, 10L).get(5, TimeUnit.SECONDS);
		// Only the first task counted; the second future finished without calling the task.
		assertEquals(1, count.get());
	}
}

/*
 * Checks Throttle, which reads point sources on an executor into pooled CacheBlocks and puts the
 * filled blocks on an output queue. Blocks come from a shared free list, and the future from start
 * completes with true once every source is read, or exceptionally when one fails. The tests follow
 * point totals, progress, the update flag, first and last marks on blocks, error reporting and
 * blocks coming back to the free list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reading the sources of an indexing job into blocks. */
class ThrottleTest {

	/**
	 * Makes n empty blocks, each with a buffer with room for the given number of records and that
	 * number as its capacity.
	 */
	static List<CacheBlock> pool(int n, int items) {
		List<CacheBlock> free = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			free.add(new CacheBlock("", ByteBuffer.allocate(items * Sample.Record.BYTES), items));
		}
		return free;
	}

	@Test
	void readsSourcesIntoBlocks(@TempDir Path dir) throws Exception {
		// The leading 5 is not counted as a point, as the total of 5 below shows, while the five
		// lines after it are.
		StringBuilder a = new StringBuilder("5\n");
		for (int i = 0; i < 5; i++) {
			a.append(i).append(" 1 1\n");
		}
		Files.writeString(dir.resolve("a.pts"), a);
		Files.writeString(dir.resolve("b.pts"), "1\n0 0 0\n"); // dropped by the quality filter
		EncoderSettings s = new EncoderSettings();
		s.pointFilter = files.PointFilter.octreeFilterPointQuality;
		Queue<CacheBlock> out = new ConcurrentLinkedDeque<>();
		// Four blocks of two records each, as many as this job emits, because nothing in this test
		// returns a block to the pool.
		List<CacheBlock> free = pool(4, 2);
		Throttle t = new Throttle(Executors.newFixedThreadPool(2), 2, out, free, s, new Dataset("0", "", 0, 0, null));
		TrackMetadata meta = new TrackMetadata();
		t.attach(meta, null);
		ArrayDeque<InputSource> sources = new ArrayDeque<>();
		sources.add(new InputSource(dir.resolve("a.pts").toFile(), 0));
		sources.add(new InputSource(dir.resolve("b.pts").toFile(), 1));
		List<CacheBlock> seen = new ArrayList<>();
		assertTrue(t.start(sources, 2, 4, 1).get(10, TimeUnit.SECONDS));
		out.forEach(seen::add);
		assertTrue(t.isDone());
		assertEquals(5, t.totalPoints());
		assertEquals(1f, t.progress());
		// Reading the update flag clears it, so the second call sees false.
		assertTrue(t.hasUpdate());
		assertFalse(t.hasUpdate());
		assertNotNull(meta.artist());
		// a: 2 + 2 + 1 points (first, -, last); b: one empty block (first and last)
		assertEquals(4, seen.size());
		assertTrue(seen.get(0).first);
		assertEquals(1, seen.get(2).count());
		assertTrue(seen.get(2).last);
		assertEquals(0, seen.get(3).count());
		// The metadata attached before the start is no longer active once the job is done.
		assertFalse(meta.isActive());
	}

	@Test
	void reportsAnUnreadableSource(@TempDir Path dir) {
		Queue<CacheBlock> out = new ConcurrentLinkedDeque<>();
		Throttle t = new Throttle(Executors.newSingleThreadExecutor(), 2, out, pool(2, 2), new EncoderSettings(),
				new Dataset("0", "", 0, 0, null));
		ArrayDeque<InputSource> sources = new ArrayDeque<>();
		sources.add(new InputSource(dir.resolve("missing.pts").toFile(), 0));
		// The missing file makes the future complete exceptionally, seen through get as an
		// ExecutionException, and the failure stays available through error().
		assertThrows(ExecutionException.class, () -> t.start(sources, 1, 2, 1).get(10, TimeUnit.SECONDS));
		assertNotNull(t.error());
	}

	@Test
	void readersLeaveAThreadOfTheirPoolToTheWriter(@TempDir Path dir) throws Exception {
		// With no count line every line is a point: 5 here plus 3 in b make the 8 expected below.
		Files.writeString(dir.resolve("a.pts"), "0 0 0\n1 1 1\n2 2 2\n3 3 3\n4 4 4\n");
		Files.writeString(dir.resolve("b.pts"), "0 0 0\n1 1 1\n2 2 2\n");
		ExecutorService drive = Executors.newFixedThreadPool(2);
		Queue<CacheBlock> out = new ConcurrentLinkedDeque<>();
		// One block of two records cannot hold 8 points, so the read only finishes if filled
		// blocks come back to free.
		List<CacheBlock> free = pool(1, 2);
		Throttle t = new Throttle(drive, 2, out, free, new EncoderSettings(), new Dataset("0", "", 0, 0, null));
		ArrayDeque<InputSource> sources = new ArrayDeque<>();
		sources.add(new InputSource(dir.resolve("a.pts").toFile(), 0));
		sources.add(new InputSource(dir.resolve("b.pts").toFile(), 1));
		CompletableFuture<Boolean> read = t.start(sources, 2, 1, 2);
		// This drainer runs on the same two-thread pool as the readers and returns each queued
		// block to free, locking the list while it adds; if the readers held both threads it could
		// not start and the get below would time out.
		drive.submit(() -> {
			while (!t.isDone()) {
				CacheBlock b = out.poll();
				if (b != null) {
					synchronized (free) {
						free.add(b);
					}
				}
			}
		});
		assertTrue(read.get(10, TimeUnit.SECONDS));
		assertEquals(8, t.totalPoints());
	}
}

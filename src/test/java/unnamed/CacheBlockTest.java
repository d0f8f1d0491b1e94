/*
 * Fills a CacheBlock attached to a codec's root node, drains its points into per-node cache
 * entries and flushes those, checking the block's capacity, the per-node sample limit and the
 * final counts.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import model.Point32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Placing the points of a block in the octree and writing them to the node files. */
class CacheBlockTest {

	@Test
	void placesPointsInTheTreeAndFlushesThem(@TempDir Path dir) throws Exception {
		EncoderSettings settings = new EncoderSettings();
		settings.outputDir = dir;
		settings.blockSize = 1; // 100 samples a node
		settings.setMaxLevel(3);
		Transform bounds = new Transform();
		bounds.include(new Point32(0, 0, 0));
		bounds.include(new Point32(8, 8, 8));
		Codec codec = new Codec(bounds, settings);

		int n = 250;
		// The buffer holds n records, so the block is full after n puts, whether or not the last
		// point lies inside the bounds.
		CacheBlock block = new CacheBlock("src", ByteBuffer.allocate(Sample.Record.BYTES * n), n);
		block.attach(codec.root(), settings);
		for (int i = 0; i < n - 1; i++) {
			assertTrue(block.put(new Point32(i % 2 == 0 ? 1 : 7, 1, 1), 0x123456, i, 0));
		}
		block.put(new Point32(100, 1, 1), 0, 0, 0); // outside the bounds
		assertTrue(block.isFull());
		// A full block refuses further points with false.
		assertFalse(block.put(new Point32(1, 1, 1), 0, 0, 0));

		Map<Dataset, CacheEntry> pending = new HashMap<>();
		// drain places every point inside the bounds and returns their bytes; the outside point
		// stays in the block as retained bytes.
		int placed = block.drain(pending, new byte[block.totalBytes()]);
		assertEquals((n - 1) * Sample.Record.BYTES, placed);
		assertEquals(Sample.Record.BYTES, block.retainedBytes());
		assertEquals(100, pending.get(codec.root()).count(), "the root takes the first 100");
		assertEquals(2, codec.root().getChildren().size(), "the others go into two octants");
		// x alternates between 1 and 7, so the points beyond the root's 100 go into two octants,
		// both at level 1.
		for (Dataset child : codec.root().getChildren()) {
			assertEquals(1, child.getLevel());
		}

		for (CacheEntry e : pending.values()) {
			// Flushing empties each entry and adds its samples to the codec, which then counts n -
			// 1.
			CacheBlock.flush(e.block(), null, e);
			assertEquals(0, e.size());
		}
		assertEquals(n - 1, codec.getSampleCount());
		// The first root sample keeps its color and lies at depth 0.
		Sample s = codec.root().iterator().next();
		assertEquals(0x123456, s.getColor());
		assertEquals(0, s.depthOf());

		// reset empties the block for reuse.
		block.reset();
		assertEquals(0, block.count());
	}
}

/*
 * Checks ClipFilter.select, which returns the clips whose bounds contain a point multiplied by the
 * scale, plus any clip without bounds.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClipFilterTest {

	/**
	 * Test clip whose bounds are min x, y, z followed by max x, y, z.
	 */
	record Box(String name, double[] b) implements ClipFilter.Bounded {
		@Override
		public double[] getBounds() {
			return b;
		}
	}

	private static List<Box> boxes(int n) {
		List<Box> list = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// Box i spans x from 10i to 10i + 5, so x = 12 hits only b1 and x = 7 falls in the gap
			// between b0 and b1.
			list.add(new Box("b" + i, new double[] { i * 10, 0, 0, i * 10 + 5, 5, 5 }));
		}
		return list;
	}

	@Test
	void selectsClipsContainingThePoint() {
		// below the grid threshold (linear scan) and above it (grid) the answers agree
		for (int n : new int[] { 3, 40 }) {
			ClipFilter filter = new ClipFilter(boxes(n), 1.0, null);
			List<Object> hits = filter.select(12, 2, 2);
			assertEquals(1, hits.size(), "n=" + n);
			assertEquals("b1", ((Box) hits.get(0)).name());
			assertTrue(filter.select(7, 2, 2).isEmpty(), "n=" + n);
		}
	}

	@Test
	void scaleAndUnboundedClips() {
		List<Object> clips = new ArrayList<>(boxes(2));
		clips.add("no bounds");
		// The point times 10 is (12,2,2), inside b1 only; the clip without bounds is returned as
		// well, ahead of b1.
		ClipFilter filter = new ClipFilter(clips, 10.0, null);
		List<Object> hits = filter.select(1.2, 0.2, 0.2);
		assertEquals(2, hits.size());
		assertEquals("no bounds", hits.get(0));
		assertEquals("b1", ((Box) hits.get(1)).name());
	}
}

/*
 * Tests ItemFilter's isolate and exclude modes on a solid, and the quality checks of PickFilters.
 */
package dialog;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.Test;

import storage.PickFilters;
import unnamed.Solid;

class ItemFilterTest {

	@Test
	void isolateKeepsInsideAndExcludeKeepsOutside() {
		// A ball of radius 1 at the origin, its surface included.
		Solid unitBall = p -> p.distance(new Point3d()) <= 1;
		Point3d inside = new Point3d(0.5, 0, 0);
		Point3d outside = new Point3d(2, 0, 0);
		ItemFilter isolate = new ItemFilter(unitBall, DialogCloseListener.ISOLATE);
		ItemFilter exclude = new ItemFilter(unitBall, DialogCloseListener.EXCLUDE);
		assertTrue(isolate.accepts(inside));
		assertFalse(isolate.accepts(outside));
		assertFalse(exclude.accepts(inside));
		assertTrue(exclude.accepts(outside));
		// With no solid, isolate still accepts a point outside the ball.
		assertTrue(new ItemFilter(null, DialogCloseListener.ISOLATE).accepts(outside));
	}

	@Test
	void pickFiltersCompareTheQuality() {
		assertTrue(PickFilters.pickableFilterAll.accepts(0));
		// Quality 0 is the cut: the point quality filter rejects it, the all filter keeps it.
		assertFalse(PickFilters.pickableFilterPointQuality.accepts(0));
		assertTrue(PickFilters.pickableFilterPointQuality.accepts(1));
	}
}

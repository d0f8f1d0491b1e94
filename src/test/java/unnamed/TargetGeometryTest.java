/*
 * Checks the measures of cylinder and pipe targets, how they grow, whether a vertical ray hits a
 * pipe, and how a sketch combines a kept region with a cut-out tool.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.Test;

import model.Point32;
import model.Vector3;

class TargetGeometryTest {

	@Test
	void cylinderHubsAxisLengthAndExpansion() {
		AreaTarget area = new AreaTarget(null, null);
		// A cylinder along z from 0 to 2 with diameter 0.5 has length 2 and unit axis (0, 0, 1).
		area.setGeometry(new Point32(0, 0, 0), new Point32(0, 0, 2), 0.5);
		assertEquals(2.0, area.getLength(false), 1e-6);
		assertEquals(area.getLength(false), area.getMagnitude(false), 1e-6);
		assertEquals(1.0, area.getAxis(false).z, 1e-12);
		assertEquals(0.5, area.getDiameter(false), 1e-12);
		// Growing by 0.1 lengthens each end by 0.1, giving 2.2, widens the diameter by 0.1 on each
		// side, giving 0.7, and moves the first hub to z = -0.1.
		AreaTarget grown = area.expand(0.1);
		assertEquals(2.2, grown.getLength(false), 1e-6);
		assertEquals(0.7, grown.getDiameter(false), 1e-9);
		assertEquals(-0.1, grown.getHub(0, false).z, 1e-9);
		area.setRange(new Point32(1, 0, 0), new Point32(4, 0, 0), 1.0);
		assertEquals(2.0, area.getWidth(false), 1e-6);
		assertEquals(3.0, area.getDistance(false), 1e-6);
	}

	@Test
	void pipeLengthInflationAndHit() {
		PlanetTarget pipe = new PlanetTarget(null, null);
		// Segments of length 3 and 4 give an open pipe of length 7; inflating by 1.0 makes the
		// length 9 and the width 0.5 + 1.0 = 1.5.
		pipe.configure(List.of(new Point32(0, 0, 0), new Point32(3, 0, 0), new Point32(3, 4, 0)), 0.5f);
		assertEquals(7.0, pipe.getMagnitude(), 1e-9);
		assertEquals(3, pipe.getPointCount());
		PlanetTarget grown = pipe.inflate(1.0);
		assertEquals(9.0, grown.getMagnitude(), 1e-9);
		assertEquals(1.5, grown.getWidth(false), 1e-6);
		// The ray down from (1.5, 0.2) hits the first segment along y = 0; from (1.5, 2) it is 2
		// from that segment and 1.5 from the one along x = 3, so it misses.
		assertNotNull(pipe.intersect(new Point32(1.5, 0.2, 5), new Vector3(0, 0, -1)));
		assertNull(pipe.intersect(new Point32(1.5, 2, 5), new Vector3(0, 0, -1)));
		assertFalse(pipe.isClosed());
		// The holder reports closed, with three points in its first contour, although the pipe
		// itself is open.
		ContourSetHolder holder = pipe.getTarget(null, null, true, 0);
		assertTrue(holder.isClosed());
		assertEquals(3, holder.getContours().get(0).size());
	}

	@Test
	void closedPipeIncludesItsClosingSegment() {
		PlanetTarget pipe = new PlanetTarget(null, null);
		pipe.configure(List.of(new Point32(0, 0, 0), new Point32(3, 0, 0), new Point32(3, 4, 0)), 0.5f);
		pipe.setClosed(true);
		// Closing adds the segment from (3, 4, 0) back to the origin, of length 5, so 7 + 5 = 12,
		// and (1.5, 2) is that segment's midpoint, so the ray now hits.
		assertEquals(12.0, pipe.getMagnitude(), 1e-9);
		assertNotNull(pipe.intersect(new Point32(1.5, 2, 5), new Vector3(0, 0, -1)));
		assertTrue(pipe.inflate(1.0).isClosed());
	}

	@Test
	void sketchKeepsRegionsAndDropsTools() {
		Sketch sketch = new Sketch(null, null, true, "s");
		// The region keeps 0 <= x <= 10 and the cylinder of diameter 2 standing at x = 5 is cut
		// out, so (5.5, 0, 0), 0.5 from its axis, is outside the sketch, as is (-1, 0, 0) outside
		// the region; only the cut-out cylinder counts as a tool.
		sketch.add((Solid) p -> p.x >= 0 && p.x <= 10, null, dialog.DialogCloseListener.ISOLATE);
		AreaTarget tool = new AreaTarget(null, null);
		tool.setGeometry(new Point32(5, 0, -1), new Point32(5, 0, 1), 2.0);
		sketch.add(tool, null, dialog.DialogCloseListener.EXCLUDE);
		assertTrue(sketch.contains(new Point3d(1, 0, 0)));
		assertFalse(sketch.contains(new Point3d(5.5, 0, 0)));
		assertFalse(sketch.contains(new Point3d(-1, 0, 0)));
		assertEquals(1, sketch.getTools().size());
	}
}

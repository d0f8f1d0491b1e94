/*
 * Runs the planar geometry helpers on small shapes that can be checked by hand. It covers a plane
 * surface measured against points and classified against boxes, normal fitting, screen hit tests
 * at a zoom, rectangle size checks, projecting corners onto a plane, cropping an image to a frame,
 * comparing frames, and dragging a corner of a tree node. square and box build the shared
 * fixtures: a square in z = 0 and an axis-aligned box grown from two corners.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import model.Matrix4;
import model.Point32;
import model.Point33;
import model.Vector3;

/** Geometry of the planar parts: surfaces, fitting, hit tests, corner re-projection, cropping, dragging. */
class PlanarGeometryTest {

	/**
	 * Corners of a size-by-size square in the z = 0 plane, counterclockwise from the origin.
	 */
	private static List<Point33> square(double size) {
		List<Point33> corners = new ArrayList<>();
		corners.add(new Point33(0, 0, 0));
		corners.add(new Point33(size, 0, 0));
		corners.add(new Point33(size, size, 0));
		corners.add(new Point33(0, size, 0));
		return corners;
	}

	/**
	 * An empty Transform grown to take in two opposite corners, giving the box between them.
	 */
	private static Transform box(double x0, double y0, double z0, double x1, double y1, double z1) {
		Transform box = new Transform();
		box.include(new Point32(x0, y0, z0));
		box.include(new Point32(x1, y1, z1));
		return box;
	}

	@Test
	void planeSurfaceMeasuresDistanceAndClassifiesAgainstBoxes() {
		// The three corners a, b and c span a parallelogram whose fourth vertex is a + c - b, here
		// (0, 2, 0).
		PlaneSurface surface = new PlaneSurface(new Point33(0, 0, 0), new Point33(2, 0, 0), new Point33(2, 2, 0));
		assertTrue(surface.isValid());
		assertEquals(Point33.class, surface.getVertices().get(3).getClass());
		assertEquals(0.0, surface.getVertices().get(3).x, 1e-6);
		assertEquals(2.0, surface.getVertices().get(3).y, 1e-6);
		// (1, 1, 1) lies above the square's interior, 1 unit off the plane.
		assertEquals(1.0, surface.distance(1, 1, 1), 1e-9);
		// (3, 3, 0) is outside the square, so the nearest point is the corner (2, 2), sqrt(2)
		// away.
		assertEquals(Math.sqrt(2.0), surface.distance(3, 3, 0), 1e-9);
		// skewed parallelogram: the nearest point to (-1, 1) is the corner a, not the clamped corner (2, 1)
		PlaneSurface skewed = new PlaneSurface(new Point33(0, 0, 0), new Point33(1, 0, 0), new Point33(3, 1, 0));
		assertEquals(Math.sqrt(2.0), skewed.distance(-1, 1, 0), 1e-9);
		assertEquals(12, surface.computeIndices(true).size());

		List<Integer> indices = surface.computeIndices(false);
		// A box enclosing the whole square classifies as INCLUDED.
		assertEquals(Containment.INCLUDED, box(-1, -1, -1, 3, 3, 1).classifyAgainst(surface, indices, null));
		// A box that overlaps only the quarter of the square from 1 to 2 classifies as PARTIALLY.
		assertEquals(Containment.PARTIALLY, box(1, 1, -1, 5, 5, 1).classifyAgainst(surface, indices, null));
		// box inside the square, no vertex inside: the square cuts through it
		assertEquals(Containment.PARTIALLY, box(0.5, 0.5, -0.5, 1.5, 1.5, 0.5).classifyAgainst(surface, indices, null));
		// A box with no overlap at all is EXCLUDED.
		assertEquals(Containment.EXCLUDED, box(5, 5, 5, 6, 6, 6).classifyAgainst(surface, indices, null));
		Matrix4 lift = new Matrix4();
		lift.setIdentity();
		lift.m23 = 10.0;
		// m23 is the z translation; with this offset of 10 applied, the square no longer meets the
		// box spanning z -1 to 1, so the same box is EXCLUDED.
		assertEquals(Containment.EXCLUDED, box(-1, -1, -1, 3, 3, 1).classifyAgainst(surface, indices, lift));

		// Collinear corners span no area, so the surface is invalid.
		assertFalse(new PlaneSurface(new Point33(0, 0, 0), new Point33(1, 1, 1), new Point33(2, 2, 2)).isValid());
	}

	@Test
	void planeFitGivesUnitNormalOrNullForCollinearPoints() {
		// For the square in z = 0, the fitted normal is +z with length 1.
		Vector3 normal = PlaneFit.fit(square(3));
		assertNotNull(normal);
		assertEquals(1.0, normal.z, 1e-9);
		List<Point33> tilted = new ArrayList<>();
		tilted.add(new Point33(0, 0, 0));
		tilted.add(new Point33(1, 0, 1));
		tilted.add(new Point33(1, 1, 1));
		// The points lie on the plane x = z, and the expected normal matches (1, 0, 1) × (1, 1, 1)
		// = (-1, 0, 1), normalised to (-sqrt(0.5), 0, sqrt(0.5)).
		Vector3 n = PlaneFit.normalOf(tilted);
		assertEquals(-Math.sqrt(0.5), n.x, 1e-6);
		assertEquals(Math.sqrt(0.5), n.z, 1e-6);
		List<Point33> line = new ArrayList<>();
		line.add(new Point33(0, 0, 0));
		line.add(new Point33(1, 1, 1));
		line.add(new Point33(2, 2, 2));
		// Collinear points define no plane, so fit returns null.
		assertNull(PlaneFit.fit(line));
	}

	@Test
	void hitTesterFindsVertexAndEdgeInReachAtTheZoom() {
		List<Point32> points = new ArrayList<>();
		for (Point33 p : square(10)) {
			points.add(new Point32(p));
		}
		// The expectations below treat this filter as scaling by 2, putting the square's corner
		// (10, 10) at screen (20, 20).
		Filter zoomed = new Filter(true, 2.0, 0);
		// (21, 19) is sqrt(2) from corner 2 on screen at (20, 20), within the reach of 3.
		assertEquals(2, HitTester.vertex(21, 19, points, null, true, zoomed, 3.0));
		// Screen (10, 10) is at least 10 from every corner on screen, so there is no hit.
		assertEquals(-1, HitTester.vertex(10, 10, points, null, true, zoomed, 3.0));
		// With index 2 excluded, no corner is within reach, so the result is -1.
		assertEquals(-1, HitTester.findNearest(21, 19, points, java.util.Set.of(2), zoomed, 3.0));
		// Edge 1 runs from corner 1 to corner 2 along screen x = 20, one pixel from (21, 10).
		assertEquals(1, HitTester.edge(21, 10, points, null, zoomed, 2.0));
		assertEquals(3, HitTester.edge(1, 10, points, null, zoomed, 2.0));
		// The centre (10, 10) is 10 pixels from every edge on screen, beyond the reach of 2.
		assertEquals(-1, HitTester.edge(10, 10, points, null, zoomed, 2.0));
	}

	@Test
	void geometryCheckAcceptsTurnedRectanglesWithinTolerance() {
		// A 2 by 1 rectangle measured as 2.05 by 0.98 differs by about 0.05 or less on each side.
		assertTrue(GeometryCheck.check(2.0, 1.0, 2.05, 0.98, 0.05));
		// Swapped sides still match, so the rectangle may be turned by 90 degrees.
		assertTrue(GeometryCheck.check(2.0, 1.0, 1.0, 2.0, 0.05));
		assertFalse(GeometryCheck.check(2.0, 1.0, 2.5, 1.0, 0.05));
		// A measured size of 0 by 0 is accepted.
		assertTrue(GeometryCheck.check(2.0, 1.0, 0.0, 0.0, 0.05));
	}

	@Test
	void splitEdgesProjectsCornersOntoThePlaneAndStretchesTheEdges() {
		List<Point33> corners = new ArrayList<>();
		corners.add(new Point33(0, 0, 1));
		corners.add(new Point33(2, 0, 2));
		corners.add(new Point33(2, 1, 3));
		corners.add(new Point33(0, 1, 0));
		// The four corners are projected onto the plane through the origin with normal +z, then
		// the edges are stretched to lengths 4 and 2.
		GeometryUtils.splitEdges(new Vector3(0, 0, 1), new Point32(0, 0, 0), new Vector3(0, 0, 1), corners, 4.0, 2.0, 0.0);
		for (Point33 c : corners) {
			assertEquals(0.0, c.z, 1e-6);
		}
		assertEquals(4.0, corners.get(0).distance(corners.get(1)), 1e-5);
		assertEquals(2.0, corners.get(1).distance(corners.get(2)), 1e-5);
		// The first edge grows from length 2 to 4 evenly about its middle, so corner 0 moves from
		// x 0 to -1.
		assertEquals(-1.0, corners.get(0).x, 1e-5);

		Matrix4 shift = new Matrix4();
		shift.setIdentity();
		shift.m03 = 5.0;
		List<Point33> restored = GeometryUtils.restore(square(1), shift);
		// The shift adds 5 to x, so the corner (1, 0, 0) ends at x 6.
		assertEquals(6.0, restored.get(1).x, 1e-6);
		// restore passes a null list through as null.
		assertNull(GeometryUtils.restore(null, shift));
	}

	@Test
	void cropImageCutsTheFrameRectangleOrRefusesWhenOutside() {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Values first = new Values();
		Values frame = new Values();
		frame.setOrigin(new Point32(0.5, 0.0, 0.0));
		Attributes2 options = new Attributes2();
		// picture spans 2 x 1 units: 100 pixels a unit
		assertTrue(GeometryUtils.cropImage(image, 1.0, first, options, frame, square(1), 2.0, 1.0, 0.0,
				new model.Point2d2(0.25, 0.25), null));
		// A successful crop stores the image in the options under CROPPED_IMAGE_KEY.
		BufferedImage cropped = (BufferedImage) options.get(GeometryUtils.CROPPED_IMAGE_KEY);
		assertEquals(50, cropped.getWidth());
		assertEquals(50, cropped.getHeight());
		// With the origin at x 0.9, the frame rectangle falls outside the picture and cropImage
		// refuses by returning false.
		frame.setOrigin(new Point32(0.9, 0.0, 0.0));
		assertFalse(GeometryUtils.cropImage(image, 1.0, first, new Attributes2(), frame, square(1), 2.0, 1.0, 0.0,
				new model.Point2d2(0.25, 0.25), null));
	}

	@Test
	void framesMeasureInPlaneLengthAndMatchCoplanarFrames() {
		Values plane = new Values();
		// A default frame measures (3, 4) in its plane as 5; the 7 off the plane is left out.
		assertEquals(5.0, plane.measure(3, 4, 7), 1e-9);
		Values other = new Values();
		other.setOrigin(new Point32(10, 10, 0.001));
		// An origin moved far within the plane but only 0.001 off it still matches at tolerance
		// 0.01.
		assertTrue(plane.matches(other, 0.01, 0.05));
		other.setOrigin(new Point32(0, 0, 1));
		// An offset of 1 along the normal is beyond the tolerance.
		assertFalse(plane.matches(other, 0.01, 0.05));
	}

	@Test
	void dragMovesTheNearestVertexInThePlaneAndSnaps() {
		// plainNode comes from TreeNodeTest; the node then takes the unit square as its corners.
		TreeNode node = TreeNodeTest.plainNode();
		node.points = square(1);
		assertFalse(node.isDegenerate());
		// The press at (0.9, 0.1) picks corner 1 at (1, 0) as the nearest. The move is the release
		// minus the press, (0.334, 0.4), and the expected corner (1.33, 0.4) matches that move
		// snapped to hundredths.
		assertTrue(node.handleDragOf(null, new Values(), new Point32(0.9, 0.1, 0), new Point32(1.234, 0.5, 0), true));
		assertEquals(1, node.getSelectedIndex());
		assertEquals(1, node.getActiveIndex());
		assertEquals(1.33, node.cornerOf(1).x, 1e-5);
		assertEquals(0.4, node.cornerOf(1).y, 1e-5);
		// The other corners stay where they were.
		assertEquals(0.0, node.cornerOf(0).x, 1e-6);
		// A move of 0.001 from corner 0 returns false, in line with 0.001 snapping to no change.
		assertFalse(node.handleDragOf(null, new Values(), new Point32(0, 0, 0), new Point32(0.001, 0, 0), true));

		// Fitting to a 2 by 1 frame keeps four corners and puts corner 0 at x -1, as for a 2-wide
		// shape centred on the origin.
		node.fitToFrame(new Values(), 2.0, 1.0);
		assertEquals(4, node.getPoints().size());
		assertEquals(-1.0, node.cornerOf(0).x, 1e-6);
		assertEquals(Containment.INCLUDED, node.classify(box(-2, -2, -1, 2, 2, 1)));
		// The fitted shape spans x -1 to 1, so it lies wholly inside the box from -2 to 2 but only
		// partly inside one starting at 0.
		assertEquals(Containment.PARTIALLY, node.classify(box(0, 0, -1, 2, 2, 1)));

		node.frame = new Values();
		// A default frame counts as horizontal, not vertical.
		assertTrue(node.isHorizontal());
		assertFalse(node.isVertical());
		node.setProperty("ratio", "0.125", false);
		// formatPercent multiplies by 100 and appends " %", so 0.125 shows as 12.5 %.
		assertEquals("12.5 %", node.formatPercent("ratio"));
		node.setProperty("ratio", "n/a", false);
		// Text that is not a number is returned as it is.
		assertEquals("n/a", node.formatPercent("ratio"));
	}
}

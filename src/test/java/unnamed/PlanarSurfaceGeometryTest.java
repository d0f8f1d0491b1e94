/*
 * Checks the geometry that planar surfaces rest on: plane fits of sampled points, circles through
 * three points, outline surfaces, 2D regions between frames, texture sampling, constrained drags
 * and Java3D shape building. Each test builds its own inputs from fresh `Values` frames, so no
 * state carries from one test to the next. The expected numbers come from simple layouts, such as
 * grids, unit circles and unit squares, so each can be traced by hand.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import model.Point2d2;
import model.Point32;
import model.Point33;

/**
 * The geometry planar surfaces rest on: plane fit of texture samples, circle through three points, surface
 * of a circle outline, plan regions, texture sampling, circle outlines and constrained drags.
 */
class PlanarSurfaceGeometryTest {

	@Test
	void planeFitOfSamplesDropsOutliersAndMeasuresTheError() {
		// A 5 by 5 grid all at z = 2 gives 25 coplanar samples, so the fit error is zero and the
		// normal is along z; the absolute value is taken because the fit may return either sign.
		List<Point33> samples = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				samples.add(new Point33(i, j, 2.0));
			}
		}
		IntersectResult flat = IntersectResult.fit(samples, 0.01, true);
		assertEquals(0.0, flat.error, 1e-6);
		assertEquals(1.0, Math.abs(flat.normal.z), 1e-9);
		assertEquals(2.0, flat.origin.z, 1e-6);

		// One outlier 5 above the grid centre: kept, it raises the error; with a 0.5 threshold and
		// dropping on, it is removed and the count falls back to the 25 grid points.
		samples.add(new Point33(2, 2, 7.0));
		IntersectResult kept = IntersectResult.fit(samples, 0.01, false);
		assertTrue(kept.error > 1e-5);
		IntersectResult dropped = IntersectResult.fit(samples, 0.5, true);
		assertEquals(25, dropped.count);
		assertEquals(0.0, dropped.error, 1e-6);

		// Two points cannot fix a plane, and the fit reports that as a null origin rather than an
		// exception.
		IntersectResult none = IntersectResult.fit(Arrays.asList(new Point33(0, 0, 0), new Point33(1, 1, 1)), 0.01, true);
		assertNull(none.origin);
	}

	@Test
	void circumcenterAndSignedDistanceToTheCircle() {
		// (1,0), (-1,0) and (0,1) lie on the unit circle about the origin, so the centre is (0,0)
		// at their shared z of 3; collinear points have no circle and give null.
		Point32 c = GeometryOps.circumcenter(new Point33(1, 0, 3), new Point33(-1, 0, 3), new Point33(0, 1, 3));
		assertEquals(0.0, c.x, 1e-9);
		assertEquals(0.0, c.y, 1e-9);
		assertEquals(3.0, c.z, 1e-9);
		assertNull(GeometryOps.circumcenter(new Point33(0, 0, 0), new Point33(1, 1, 1), new Point33(2, 2, 2)));
		// Distance is signed: a point at radius 0.5 inside a unit circle gives -0.5, and a point
		// at radius 2 outside gives +1.
		assertEquals(-0.5, GeometryOps.distanceToCircle(0.5, 0, 0, 0, 1), 1e-12);
		assertEquals(1.0, GeometryOps.distanceToCircle(0, 2, 0, 0, 1), 1e-12);
	}

	@Test
	void circleOutlineSurfaceMeasuresDistances() {
		// With 32 points on the unit circle, index 8 is a quarter turn (8/32 of 360 degrees),
		// which puts it at y = 1.
		List<Point33> circle = Arrays.asList(ShapeFactory.circlePoints(new Values(), 1.0, 32));
		assertEquals(1.0, circle.get(8).y, 1e-6);
		PolylineInterpolator surface = new PolylineInterpolator(circle, false);
		assertTrue(surface.isValid());
		// The surface holds one more vertex than the 32 outline points and six indices for each of
		// them.
		assertEquals(33, surface.getVertices().size());
		assertEquals(32 * 6, surface.computeIndices(true).size());
		// (0.2, 0.1) lies inside the disc, so the distance is just the height 0.5; (2, 0, 0) lies
		// in the plane 1 beyond the rim.
		assertEquals(0.5, surface.distance(0.2, 0.1, 0.5), 1e-6);
		assertEquals(1.0, surface.distance(2.0, 0.0, 0.0), 1e-6);
		assertFalse(new PolylineInterpolator(Arrays.asList(new Point33(0, 0, 0), new Point33(1, 0, 0)), false).isValid());
	}

	@Test
	void regionsOfRectanglesAndCirclesBetweenTwoFrames() {
		// A 2 by 1 rectangle in an unmoved frame has bounds exactly 2 wide and 1 high.
		Region rect = Shapes.rectangle(new Values(), 2.0, 1.0);
		Rectangle2D bounds = rect.getBounds();
		assertEquals(2.0, bounds.getWidth(), 1e-9);
		assertEquals(1.0, bounds.getHeight(), 1e-9);

		// Two 2-wide squares whose centres are 1 apart in x span [-1,1] and [0,2]: the overlap
		// [0,1] is 1 wide and the union [-1,2] is 3 wide.
		Values b = new Values();
		b.setOrigin(new Point32(1.0, 0.0, 0.0));
		Values inverseA = new Values();
		inverseA.invert();
		Region overlap = Shapes.rectangleBetween(b, 2.0, 2.0, inverseA, 2.0, 2.0, false);
		assertEquals(1.0, overlap.getBounds().getWidth(), 1e-9);
		Region union = Shapes.rectangleBetween(b, 2.0, 2.0, inverseA, 2.0, 2.0, true);
		assertEquals(3.0, union.getBounds().getWidth(), 1e-9);

		Values far = new Values();
		far.setOrigin(new Point32(5.0, 0.0, 0.0));
		// Unit circles with centres 5 apart share nothing, so their intersection region is empty.
		assertTrue(Shapes.circleBetween(far, 1.0, inverseA, 1.0, false).isEmpty());
		assertFalse(Shapes.polygon(Arrays.asList(ShapeFactory.circlePoints(new Values(), 1.0, 8)), null).isEmpty());
	}

	@Test
	void textureSamplingKeepsBrightPixelsInsideTheShape() {
		// The left five columns are white and the right five black, so only half of the 100 pixels
		// are bright.
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		for (int j = 0; j < 10; j++) {
			for (int i = 0; i < 10; i++) {
				image.setRGB(i, j, (i < 5 ? Color.WHITE : Color.BLACK).getRGB());
			}
		}
		Values frame = new Values();
		frame.setOrigin(new Point32(0.0, 0.0, 4.0));
		// At 0.1 per pixel the 10-pixel image spans 1 unit; the 50 white pixels survive, all on
		// the negative-x half, at the frame's z of 4.
		List<Point33> all = TextureSampler.sampleRectangle(image, 0.1, frame, 0.5, null, new Point2d2(1.0, 1.0), null);
		assertEquals(50, all.size());
		for (Point33 p : all) {
			assertTrue(p.x < 0.0);
			assertEquals(4.0, p.z, 1e-6);
		}
		// A 0.2 by 0.2 rectangle keeps only 2 of the bright samples.
		List<Point33> small = TextureSampler.sampleRectangle(image, 0.1, frame, 0.5, null, new Point2d2(0.2, 0.2), null);
		assertEquals(2, small.size());
		// Samples in the ring must lie between radius 0.3 and radius 0.5 of the frame origin.
		List<Point33> ring = TextureSampler.sampleCircle(image, 0.1, frame, 0.5, null, 0.5, 0.3);
		for (Point33 p : ring) {
			double r = Math.hypot(p.x, p.y);
			assertTrue(r <= 0.5 + 1e-6 && r >= 0.3 - 1e-6);
		}
		assertFalse(ring.isEmpty());
	}

	@Test
	void constrainedDragKeepsToTheLongerAxisAndTransformsMoveAllPoints() {
		TreeNode node = TreeNodeTest.plainNode();
		node.points = new ArrayList<>(new Values().rectangleCorners(0, 0, 0, 2, 2));
		// The drag from (1,1) to (1.5,1.2) moves 0.5 in x and 0.2 in y, so with the constraint on
		// only the longer x step applies: corner 2 ends at (1.5, 1.0).
		assertTrue(node.applyConstrainedDrag(null, new Values(), new Point32(1.5, 1.2, 0), new Point32(1, 1, 0), true));
		Point33 moved = node.cornerOf(2);
		assertEquals(1.5, moved.x, 1e-6);
		assertEquals(1.0, moved.y, 1e-6);

		// A pure z translation by 2 lifts every point of the flat rectangle to z = 2.
		model.Matrix4 shift = new model.Matrix4();
		shift.setIdentity();
		shift.setTranslation(new org.jogamp.vecmath.Vector3d(0, 0, 2));
		node.applyMatrix(null, shift);
		for (Point33 p : node.getPoints()) {
			assertEquals(2.0, p.z, 1e-6);
		}
		assertNotNull(node.createRegion(true, false, 0, 0, 0, false, false));
		// An unlocked node offers every transform mode; after locking it offers none.
		assertEquals(TransformModes.ALL.length, node.getTransformModes(null).length);
		node.setLocked(true, false);
		assertEquals(0, node.getTransformModes(null).length);
	}

	@Test
	void bodiesAndHelperGeometryBuildJava3dShapes() {
		BoxSurface box = new BoxSurface(null, null, 1.0, null);
		box.setBounds(new Values(), -1, -1, -0.5, 1, 1, 0);
		// Four of the six face flags are set, and four faces of four vertices each give the 16
		// vertices checked below.
		box.setFaceFlags(new boolean[] { false, false, true, true, true, true });
		box.setEnabled(true);
		RenderNode boxNode = box.render(new Filter(), null).sceneNode;
		org.jogamp.java3d.Shape3D faces = (org.jogamp.java3d.Shape3D) boxNode.getChild(0);
		assertEquals(16, ((org.jogamp.java3d.GeometryArray) faces.getGeometry()).getVertexCount());

		CylinderSurface cylinder = new CylinderSurface(null, null, 1.0, null);
		// Only the first cap flag is set, and the rendered cylinder node then has two children.
		cylinder.setAxis(new Point32(0, 0, -1), new Point32(0, 0, 0), 0.5);
		cylinder.setCapFlags(new boolean[] { true, false });
		cylinder.setEnabled(true);
		assertEquals(2, cylinder.render(new Filter(), null).sceneNode.numChildren());

		org.jogamp.java3d.BranchGroup group = new org.jogamp.java3d.BranchGroup();
		// The axes add three children to the group, and the vertex overlay adds three more, for
		// six.
		Diagnostics.addAxes(group, new Filter(), new Values(), 1.0, 1, "axes", 0, false, false, "");
		assertEquals(3, group.numChildren());
		List<Point33> corners = new Values().rectangleCorners(0, 0, 0, 1, 1);
		Diagnostics.addVertexOverlay(group, corners, corners, new Values(), new Filter(), true, false, false, true, 6, "",
				true, false, false, 1, 0, 2);
		assertEquals(6, group.numChildren());
		assertNotNull(ShapeFactory.createPolygon(corners, 0, 0, 0, true, Color.RED, 0.5f, null, false));
		// Two corners are too few for a polygon, so no shape is built.
		assertNull(ShapeFactory.createPolygon(corners.subList(0, 2), 0, 0, 0, true, Color.RED, 0f, null, false));
	}
}

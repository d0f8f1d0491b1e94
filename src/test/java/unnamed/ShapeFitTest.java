/*
 * Exercises the fitting helpers. It checks circle fits from 2D points and a contour tracer that
 * accepts a circle only at the expected radius with enough of its arc. It also fits an axis from
 * normals and a line from points, round-trips ray coordinates, samples direction cones and drops
 * duplicate directions. Finally it builds grid regions, measures outline axes, and chains loop
 * samples of successive sections into groups.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point2f;
import org.junit.jupiter.api.Test;

import javafx.util.Pair;
import model.Point2;
import model.Point2d;
import model.Point32;
import model.Vector3;
import model.Vector32;

class ShapeFitTest {

	/**
	 * Spaces n points evenly from fromAngle to toAngle, both ends included; n must be at least 2,
	 * since the step divides by n - 1.
	 */
	private static List<Point2dValue> circle(double cx, double cy, double r, int n, double fromAngle, double toAngle) {
		List<Point2dValue> points = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			double a = fromAngle + (toAngle - fromAngle) * i / (n - 1);
			points.add(new Point2dValue(cx + r * Math.cos(a), cy + r * Math.sin(a)));
		}
		return points;
	}

	@Test
	void circleFitFindsCentreAndRadius() {
		// Twenty exact points on the upper half of the circle around (1, -2) with radius 0.5, so
		// the fit error is zero.
		CircleFit fit = CircleFit.fit(circle(1, -2, 0.5, 20, 0, Math.PI));
		assertEquals(1.0, fit.cx, 1e-9);
		assertEquals(-2.0, fit.cy, 1e-9);
		assertEquals(0.5, fit.radius, 1e-9);
		assertEquals(0.0, fit.error, 1e-9);
		// Two points cannot determine a circle, so fit gives null.
		assertNull(CircleFit.fit(List.of(new Point2d(0, 0), new Point2d(1, 1))));
	}

	@Test
	void tracerKeepsOnlyExpectedRadiiAndEnoughCoverage() {
		Ray ray = new Ray();
		ray.setOrigin(new Point32(0, 0, 0));
		ray.setDirection(new Vector3(0, 0, 1), true);
		List<Point2dValue> half = circle(0.2, 0.1, 0.05, 30, 0, Math.PI);
		// Half a circle of radius 0.05 around (0.2, 0.1); the seventh argument, 0.05, equals that
		// radius, so a tracer comes back with it.
		ContourTracer tracer = ContourTracer.trace(ray, 0.01, 0.01, half, null, 500, 0.05, null, "t", false, null,
				0.005, 0.01, 0.02, Math.PI / 2);
		assertNotNull(tracer);
		assertEquals(0.05, tracer.getRadius(), 1e-9);
		Point32 centre = tracer.pointAt(0, 0).getPoint();
		// The first traced point is where the ray maps the circle centre (0.2, 0.1) at axial
		// position 0.
		assertEquals(ray.point(0.2, 0.1, 0).distance(centre), 0, 1e-9);
		// The same arc against an expected radius of 0.2 gives null.
		assertNull(ContourTracer.trace(ray, 0.01, 0.01, half, null, 500, 0.2, null, "t", false, null, 0.005, 0.01,
				0.02, Math.PI / 2));
		// An arc of only 0.5 radians, traced with the third argument lowered to 0.001, covers too
		// little of the circle and gives null.
		List<Point2dValue> arc = circle(0, 0, 0.05, 10, 0, 0.5);
		assertNull(ContourTracer.trace(ray, 0.01, 0.001, arc, null, 500, 0.05, null, "t", false, null, 0.005, 0.01,
				0.02, Math.PI / 2));
	}

	@Test
	void axisFitsFromNormalsAndLines() {
		List<Vector3> normals = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			double a = 2 * Math.PI * i / 12;
			normals.add(new Vector3(Math.cos(a), Math.sin(a), 0));
		}
		// All twelve normals lie in the xy plane, so the fitted axis is ±z.
		BoundingFit fit = BoundingFit.fit(normals, 3, true);
		assertEquals(1.0, Math.abs(fit.axis.z), 1e-9);
		List<Point32> points = List.of(new Point32(0, 0, 0), new Point32(1, 1, 0), new Point32(2, 2, 0),
				new Point32(3, 3, 0));
		// The points lie on y = x, so the axis is ±(√0.5, √0.5, 0), and the origin is their mean,
		// x = 1.5.
		Ray line = RayFitter.fit(points);
		assertEquals(Math.sqrt(0.5), Math.abs(line.getAxis().x), 1e-9);
		assertEquals(1.5, line.getOrigin().x, 1e-9);
		// (2, 2, 0) lies on the line, so its height measured from a copy of the ray is 0.
		assertEquals(0, new Ray(line).height(2, 2, 0), 1e-9);
	}

	@Test
	void rayCoordinatesRoundTrip() {
		Ray ray = new Ray();
		ray.setOrigin(new Point32(1, 2, 3));
		ray.setDirection(new Vector32(0f, 2f, 0f), true);
		Point32 p = ray.point(0.3, -0.4, 2.5);
		// point(x, y, t) and the readers invert each other: project returns t = 2.5, height and
		// getX return x = 0.3, and getY returns y = -0.4.
		assertEquals(2.5, ray.project(p.x, p.y, p.z), 1e-9);
		assertEquals(0.3, ray.height(p.x, p.y, p.z), 1e-9);
		assertEquals(-0.4, ray.getY(p), 1e-9);
		assertEquals(0.3, ray.getX(p), 1e-9);
	}

	@Test
	void directionConesAndDuplicates() {
		Vector32[] cone = DirectionUtils.sample(2, new Vector32(0f, 0f, 1f), Math.PI / 4, true);
		// The argument 2 yields 1 + 8 + 16 = 25 directions, and each keeps z at least cos 45°
		// within the tolerance, so all lie inside the cone around +z.
		assertEquals(1 + 8 + 16, cone.length);
		for (Vector32 d : cone) {
			assertTrue(d.z >= Math.cos(Math.PI / 4) - 1e-6);
		}
		List<Vector32> list = new ArrayList<>();
		DirectionUtils.add(new Vector32(0f, 0f, 2f), list, false);
		// (0, 0, 1) points the same way as (0, 0, 2), so it is not added, and with true the
		// opposite (0, 0, -1) also counts as a duplicate.
		DirectionUtils.add(new Vector32(0f, 0f, 1f), list, false);
		DirectionUtils.add(new Vector32(0f, 0f, -1f), list, true);
		assertEquals(1, list.size());
		// With false the opposite direction is added, which gives 2.
		DirectionUtils.add(new Vector32(0f, 0f, -1f), list, false);
		assertEquals(2, list.size());
	}

	@Test
	void gridRegionsAndOutline() {
		Grid grid = new Grid(new Point2f(0f, 0f), 10, 10, 1.0, false);
		List<Point2d> points = List.of(new Point2d(0.5, 0.5), new Point2d(1.5, 0.5), new Point2d(7.5, 7.5),
				new Point2d(20, 20));
		grid.addPoints(points, 1, null, false, true);
		grid.buildRegions();
		// The neighbouring points (0.5, 0.5) and (1.5, 0.5) form one region and (7.5, 7.5)
		// another, so (20, 20) adds none.
		assertEquals(2, grid.getRegions().size());
		assertEquals(1, grid.regionsAround(0, 0, 1, 1).size());
		// With unit cells, x = 7.5 falls in column 7.
		assertEquals(7, grid.mapCellAt(7.5, 7.2).x);
		Outline outline = new Outline(List.of(new Point2(-2f, 0f), new Point2(2f, 0f), new Point2(0f, 0.5f),
				new Point2(0f, -0.5f)));
		// The points span 4 along x and 1 along y, so the major axis is the x span, the minor axis
		// the y span, and the centre sits at x = 0.
		assertEquals(4.0, outline.getMajorStart().distance(outline.getMajorEnd()), 1e-6);
		assertEquals(1.0, outline.getMinorStart().distance(outline.getMinorEnd()), 1e-6);
		assertEquals(0.0, outline.getCenter().x, 1e-9);
	}

	@Test
	void loopsOfSuccessiveSectionsAreChainedIntoCylinders() {
		Vector3 n = new Vector3(0, 0, 1);
		List<List<LoopSample>> sections = new ArrayList<>();
		for (int z = 0; z < 3; z++) {
			List<LoopSample> section = new ArrayList<>();
			// Three sections at z = 0, 0.1 and 0.2 each hold a loop at the origin line and one at
			// x = 5, and the last section also gets a far loop at (9, 9).
			section.add(new LoopSample(new Point32(0, 0, z * 0.1), n, 0.2, 0));
			section.add(new LoopSample(new Point32(5, 0, z * 0.1), n, 0.5, 0));
			sections.add(section);
		}
		sections.get(2).add(new LoopSample(new Point32(9, 9, 0.2), n, 0.1, 0));
		List<List<LoopSample>> groups = LoopFilter.filter(sections, 0.1, false, false, true);
		// Two groups come out, and the first is the three-section chain above the origin.
		assertEquals(2, groups.size());
		assertEquals(3, groups.get(0).size());
		// The hubs are (0, 0, 0) and a point 0.2 away, spanning the chain from z = 0 to z = 0.2.
		Pair<Point32[], Vector3> hubs = LoopFilter.findHubs(groups.get(0));
		assertEquals(0.0, hubs.getKey()[0].distance(new Point32(0, 0, 0)), 1e-9);
		assertEquals(0.2, hubs.getKey()[1].distance(hubs.getKey()[0]), 1e-9);
		assertEquals(2, LoopFilter.filter(sections, 0.1, false, true, true).size());
	}

	@Test
	void twoLoopsOfOneSectionNeverShareAGroup() {
		Vector3 n = new Vector3(0, 0, 1);
		LoopSample a = new LoopSample(new Point32(0, 0, 0), n, 1.0, 0);
		LoopSample b = new LoopSample(new Point32(0.3, 0, 0), n, 1.0, 0);
		LoopSample c = new LoopSample(new Point32(0, 0, 0.1), n, 1.0, 0);
		List<List<LoopSample>> sections = List.of(List.of(a, b), List.of(c));
		// a and b share a section, so they never join; c, 0.1 above a, joins a, and b stays alone.
		assertEquals(List.of(List.of(a, c), List.of(b)), LoopFilter.filter(sections, 0.1, false, false, false));
		// With the fourth argument true, the group holding only b is dropped.
		assertEquals(List.of(List.of(a, c)), LoopFilter.filter(sections, 0.1, false, true, false));
	}
}

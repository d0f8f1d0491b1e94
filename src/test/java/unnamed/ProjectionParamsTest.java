/*
 * Checks a bounded camera projection that limits visibility by side and vertical angles plus a
 * near and far depth, and compares the bounded technique, which also filters elements by name,
 * with the plain perspective one, which only refuses its own position.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.Test;

import model.Vector3;

class ProjectionParamsTest {

	@Test
	void boundedProjectionSeesOnlyWithinAnglesAndDepth() {
		// camera at the origin looking along +x, z up, 30 degrees to each side, depth 1..100
		final ProjectionParams params = new ProjectionParams(new Point3d(0, 0, 0), new Vector3(1, 0, 0),
				new Vector3(0, 0, 1), Math.toRadians(30), Math.toRadians(30), 1, 100);
		assertTrue(params.contains(new Point3d(10, 0, 0), 0));
		// (10,5,5) lies about 26.6 degrees off the axis each way, inside 30; (10,10,0) is 45
		// degrees off, so it is outside unless 20 degrees of extra margin make the limit 50.
		assertTrue(params.contains(new Point3d(10, 5, 5), 0));
		assertFalse(params.contains(new Point3d(10, 10, 0), 0));
		assertTrue(params.contains(new Point3d(10, 10, 0), Math.toRadians(20)));
		// A point behind the camera, one nearer than depth 1 and one beyond depth 100 are each
		// refused.
		assertFalse(params.contains(new Point3d(-10, 0, 0), 0));
		assertFalse(params.contains(new Point3d(0.5, 0, 0), 0));
		assertFalse(params.contains(new Point3d(200, 0, 0), 0));

		// Visibility goes through the bounded parameters, and the filter refuses any element named
		// "skip".
		final BoundingTechnique bounded = new BoundingTechnique(params, null, 0.01, 0.0, e -> "skip".equals(e.getName()),
				ProjectionMode.PROJECT_BB_BERNARD);
		assertEquals(ProjectionMode.PROJECT_BB_BERNARD, bounded.getMode());
		assertTrue(bounded.isVisible(new Point3d(10, 0, 0)));
		assertFalse(bounded.isVisible(new Point3d(0, 10, 0)));
		assertFalse(bounded.accepts(element("skip")));
		assertTrue(bounded.accepts(element("keep")));

		// The plain technique sees in every direction, even 90 degrees off to the side, but not
		// the camera's own position.
		final DefaultTechnique plain = new DefaultTechnique(new Point3d(0, 0, 0), null, 0.01);
		assertEquals(ProjectionMode.PERSPECTIVE, plain.getMode());
		assertTrue(plain.isVisible(new Point3d(0, 10, 0)));
		assertFalse(plain.isVisible(new Point3d(0, 0, 0)));
	}

	/**
	 * A data element with only a name and no points, enough for the filter check.
	 */
	private static DataElement element(String name) {
		return new DataElement() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public long getPointCount() {
				return 0;
			}
		};
	}
}

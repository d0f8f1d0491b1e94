/*
 * Checks how CoordSystem builds its axes from a z direction and a second direction, and that
 * converting between local and world coordinates round-trips.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.Test;

import model.Point32;
import model.Vector3;

class CoordSystemTest {

	@Test
	void axesAreOrthonormalWithTheDirectionMadePerpendicular() {
		CoordSystem cs = new CoordSystem();
		// The z direction (0, 0, 2) is normalised, and (1, 0, 1) loses its part along z, giving
		// the x axis (1, 0, 0); y then comes out as (0, 1, 0).
		cs.setAxes(new Vector3(0, 0, 2), new Vector3(1, 0, 1), false, false);
		assertEquals(1.0, cs.getXAxis().x, 1e-12);
		assertEquals(0.0, cs.getXAxis().z, 1e-12);
		assertEquals(1.0, cs.getYAxis().y, 1e-12);
		assertEquals(1.0, cs.getZAxis().z, 1e-12);
		// With both flags set, the z and x axes come out negated.
		cs.setAxes(new Vector3(0, 0, 1), new Vector3(1, 0, 0), true, true);
		assertEquals(-1.0, cs.getZAxis().z, 1e-12);
		assertEquals(-1.0, cs.getXAxis().x, 1e-12);
	}

	@Test
	void localAndWorldCoordinatesRoundTrip() {
		CoordSystem cs = new CoordSystem();
		cs.setOrigin(new Point32(1, 2, 3));
		cs.setAxes(new Vector3(1, 1, 0), new Vector3(0, 0, 1), false, false);
		Point32 world = cs.toWorld(0.5, -2, 4);
		Point3d back = cs.toLocal(world);
		assertEquals(0.5, back.x, 1e-9);
		assertEquals(-2, back.y, 1e-9);
		assertEquals(4, back.z, 1e-9);
		// The origin maps back to the local zero point.
		assertEquals(0, cs.toLocal(new Point32(1, 2, 3)).distance(new Point3d()), 1e-12);
	}
}

/*
 * Each test starts from the same helper box, so every expected number follows from a 2 by 4 by 6
 * box whose local origin sits at world x = 10. Its world extent is x 10 to 12, y 0 to 4 and z 0 to
 * 6.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import model.Point32;
import model.Vector3;

/** Boxes in a local frame: inside test, signed distance, hit of the closed faces. */
class ModeHandlerTest {

	/** A box from (0,0,0) to (2,4,6) in a frame moved by (10, 0, 0). */
	private static ModeHandler box() {
		ModeHandler box = new ModeHandler();
		// The lambda maps local (u, v, w) to world coordinates by adding 10 to u only.
		box.setBounds((u, v, w) -> new Point32(10 + u, v, w), 2, 4, 6, 0, 0, 0);
		return box;
	}

	@Test
	void containsAndDistance() {
		ModeHandler box = box();
		assertTrue(box.contains(new Point32(11, 2, 3)));
		assertFalse(box.contains(new Point32(1, 2, 3)));
		// (11, 2, 3) is 1 from both faces at x = 10 and x = 12, which is nearer than any other
		// face, so the result is -1.
		assertEquals(-1.0, box.distanceTo(11, 2, 3), 1e-9, "inside: minus the distance to the nearest face");
		// (15, 4, 3) lies 3 beyond the face at world x = 12 and exactly on y = 4, so the distance
		// is 3.
		assertEquals(3.0, box.distanceTo(15, 4, 3), 1e-9);
		assertEquals(12.0, box.getBounds().getMax().x, 1e-9);
	}

	@Test
	void rayHitsOnlyClosedFaces() {
		ModeHandler box = box();
		Vector3 down = new Vector3(0, 0, -1);
		assertNotNull(box.intersect(new Point32(11, 2, 10), down));
		// x = 13 is outside the box's world x range of 10 to 12, so the ray misses.
		assertNull(box.intersect(new Point32(13, 2, 10), down));
		assertNull(box.intersect(new Point32(11, 2, -1), down), "box behind the ray");
		// The null result expected below shows that the last two flags govern the faces at z = 0
		// and z = 6, the only faces a vertical ray crosses.
		box.setFaceFlags(new boolean[] { true, true, true, true, false, false });
		assertNull(box.intersect(new Point32(11, 2, 10), down), "both faces crossed are open");
	}
}

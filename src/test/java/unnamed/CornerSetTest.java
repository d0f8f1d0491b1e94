/*
 * Checks that CornerSet's copy constructor makes an equal but separate copy, and that reset brings
 * a set back to the state of a new one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import model.Point2;
import model.Point33;
import org.junit.jupiter.api.Test;

class CornerSetTest {

	@Test
	void copyIsEqualButIndependentAndResetGoesToOrigin() {
		CornerSet corners = new CornerSet();
		corners.setOrigin2D(new Point2(1, 2));
		corners.setEnd3D(new Point33(3, 4, 5));
		CornerSet copy = new CornerSet(corners);
		assertEquals(corners, copy);
		// The 3D end point is a separate object, so changing the copy's x leaves the original
		// alone and the two stop being equal.
		assertNotSame(corners.end3D, copy.end3D);
		copy.end3D.x = 9;
		assertNotEquals(corners, copy);
		copy.reset();
		assertEquals(new CornerSet(), copy);
	}
}

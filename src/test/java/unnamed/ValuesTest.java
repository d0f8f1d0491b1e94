/*
 * Checks Values as a coordinate frame: moving points and vectors between local and global
 * coordinates, rectangle corners, inversion of a copy, and building axes that are normalized and
 * made perpendicular.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import model.Point32;
import model.Point33;
import model.Vector3;

import org.jogamp.vecmath.Tuple3d;
import org.junit.jupiter.api.Test;

class ValuesTest {

	private static final double EPS = 1e-9;

	private static void assertTuple(final double x, final double y, final double z, final Tuple3d t) {
		assertEquals(x, t.x, EPS);
		assertEquals(y, t.y, EPS);
		assertEquals(z, t.z, EPS);
	}

	/** A frame at (10, 20, 30) whose u is global y and v is global -x. */
	private static Values frame() {
		final Values frame = new Values();
		frame.setAxes(new Vector3(0, 1, 0), new Vector3(-1, 0, 0), false, false);
		frame.setOrigin((Tuple3d) new Point32(10, 20, 30));
		return frame;
	}

	@Test
	void localAndGlobalPointsAndVectors() {
		final Values frame = frame();
		// The normal is u × v = (0, 1, 0) × (-1, 0, 0) = (0, 0, 1); local (1, 2, 3) maps to (10,
		// 20, 30) + 1·u + 2·v + 3·normal = (8, 21, 33), and the vector form leaves out the origin,
		// giving (-2, 1, 3).
		assertTuple(0, 0, 1, frame.normal());
		assertTuple(8, 21, 33, frame.toGlobal(1, 2, 3));
		assertTuple(1, 2, 3, frame.toFrame(new Point32(8, 21, 33)));
		assertTuple(-2, 1, 3, frame.vectorAt(1, 2, 3));
		assertTuple(1, 2, 3, frame.toLocalVector(-2, 1, 3));
		assertEquals(1, frame.localU(8, 21, 33), EPS);
		assertEquals(2, frame.localV(8, 21, 33), EPS);
		final Point33 local = frame.toFramePoint(new Point33(8f, 21f, 33f));
		assertEquals(1f, local.x, 1e-5);
	}

	@Test
	void rectangleCornersAroundTheCentre() {
		// Corners of a 4 by 2 rectangle centred on the origin, counter-clockwise from the lower
		// left.
		final List<Point33> corners = new Values().rectangleCorners(0, 0, 0, 4, 2);
		assertEquals(List.of(new Point33(-2f, -1f, 0f), new Point33(2f, -1f, 0f), new Point33(2f, 1f, 0f),
				new Point33(-2f, 1f, 0f)), corners);
	}

	@Test
	void inverseAndCopyAndTransform() {
		final Values frame = frame();
		// Only the copy is inverted, so it maps (8, 21, 33) back to local (1, 2, 3) while frame
		// keeps its origin (10, 20, 30).
		final Values inverse = new Values(frame);
		inverse.invert();
		assertTuple(1, 2, 3, inverse.toGlobal(8, 21, 33));
		assertTuple(10, 20, 30, frame.getTransform().getTranslation());
		assertTuple(10, 20, 30, frame.getOrigin());
	}

	@Test
	void setAxesCanNormalizeAndOrthogonalize() {
		final Values frame = new Values();
		// (2, 0, 0) is scaled to (1, 0, 0); from (1, 3, 0) the part along the first axis is
		// removed, leaving (0, 3, 0), which is scaled to (0, 1, 0); the third axis, (0, 0, 1), is
		// perpendicular to both.
		frame.setAxes(new Vector3(2, 0, 0), new Vector3(1, 3, 0), true, true);
		assertTuple(1, 0, 0, frame.firstAxis());
		assertTuple(0, 1, 0, frame.secondAxis());
		assertTuple(0, 0, 1, frame.thirdAxis());
	}
}

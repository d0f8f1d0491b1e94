/*
 * Checks the axis-aligned bounds kept by Transform: growing them with points and other bounds, and
 * building them from a centre and half size, from a rectangle in another frame and from samples.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import model.Point32;
import model.Point33;

import org.junit.jupiter.api.Test;

class TransformTest {

    @Test
    void boundsGrowWithPointsAndOtherBounds() {
        Transform empty = new Transform();
        // A transform with no point, or a null one, is not valid.
        assertFalse(Transform.isValid(empty));
        assertFalse(Transform.isValid(null));

        Transform a = new Transform();
        // A single point makes the bounds valid but gives them no extent.
        a.add(new Point32(0, 0, 0));
        assertTrue(Transform.isValid(a));
        assertFalse(a.hasExtent());
        // Adding (2, 4, 1) spans 2 in x, 4 in y and 1 in z, so the width is 2, the extent 4 and
        // the centre's y 2.
        a.addPoint(new Point33(2f, 4f, 1f));
        assertTrue(a.hasExtent());
        assertEquals(2.0, a.width(), 1e-12);
        assertEquals(4.0, a.extent(), 1e-12);
        assertEquals(2.0, a.center().y, 1e-12);

        Transform b = new Transform();
        b.include(new Point32(-1, 0, 0));
        // The empty transform adds nothing to the union: x reaches down to -1 from b and y up to 4
        // from a.
        Transform union = Transform.of(List.of(a, b, empty));
        assertEquals(-1.0, union.getMin().x, 1e-12);
        assertEquals(4.0, union.getMax().y, 1e-12);
        assertEquals(8, union.getCorners().length);
    }

    @Test
    void centerAndHalfSizeMakeACube() {
        Transform t = new Transform();
        t.setCenter(new Point32(1, 2, 3));
        // A half size of 0.5 about (1, 2, 3) gives a cube from (0.5, 1.5, 2.5) to (1.5, 2.5, 3.5)
        // with side 1, and the origin is its centre.
        t.setHalfSize(0.5);
        assertEquals(0.5, t.getMin().x, 1e-12);
        assertEquals(3.5, t.getMax().z, 1e-12);
        assertEquals(1.0, t.extent(), 1e-12);
        assertEquals(2.0, t.getOrigin().y, 1e-12);
    }

    @Test
    void fromFrameMeasuresARectangleInAnotherFrame() {
        Values frame = new Values();
        frame.setOrigin(new Point32(10, 0, 0));
        Values projection = new Values();
        // A 2 by 4 rectangle centred on the frame origin at x = 10 spans 9 to 11 in x and -2 to 2
        // in y, with no height above z = 0.
        Transform t = Transform.fromFrame(frame, projection, 2.0, 4.0);
        assertEquals(9.0, t.getMin().x, 1e-6);
        assertEquals(11.0, t.getMax().x, 1e-6);
        assertEquals(-2.0, t.getMin().y, 1e-6);
        assertEquals(2.0, t.getMax().y, 1e-6);
        assertFalse(t.getMax().z > 1e-6);
    }

    @Test
    void fitTakesTheBoundsOfSamples() {
        Transform t = new Transform();
        t.include(new Point32(100, 100, 100));
        // The earlier point at (100, 100, 100) is dropped: fit sets the bounds from the samples
        // alone, reaching x = -1, z = 5 and y = 2.
        t.fit(List.of(new Sample.Record(1f, 2f, 3f, 0, 0, 0, 0, 0), new Sample.Record(-1f, 0f, 5f, 0, 0, 1, 0, 0)));
        assertEquals(-1.0, t.getMin().x, 1e-6);
        assertEquals(5.0, t.getMax().z, 1e-6);
        assertEquals(2.0, t.getMax().y, 1e-6);
    }
}

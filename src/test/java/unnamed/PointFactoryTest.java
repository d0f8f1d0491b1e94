/*
 * Checks `PointFactory`'s conversions between the archive's y-up axes and the scene's z-up axes,
 * for points, vectors and matrices, together with the planar mapping, matrix precision round
 * trips, coordinate normalisation and matrix text output. `Clock` supplies the identity matrices
 * and the point transforms that the expected values are read through.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import model.Matrix4;
import model.Matrix42;
import model.Point32;
import model.Point33;
import model.Vector3;

import org.jogamp.vecmath.Tuple3d;
import org.junit.jupiter.api.Test;

class PointFactoryTest {

    /**
     * Compares all three components within 1e-9.
     */
    private static void assertTuple(double x, double y, double z, Tuple3d t) {
        assertEquals(x, t.x, 1e-9);
        assertEquals(y, t.y, 1e-9);
        assertEquals(z, t.z, 1e-9);
    }

    @Test
    void convertTurnsArchiveAxesIntoSceneAxes() {
        // archive y-up: (x, y, z) -> scene z-up (-x, z, y), and back
        assertTuple(-1, 3, 2, PointFactory.convert(new Point32(1, 2, 3)));
        // Converting twice gives back the input, (1,2,3) to (-1,3,2) and back to (1,2,3), so the
        // axis swap is its own inverse.
        assertTuple(1, 2, 3, PointFactory.convert(PointFactory.convert(new Point32(1, 2, 3))));
        assertTuple(0, 0, 1, PointFactory.convert(new Vector3(0, 1, 0)));
        Matrix4 m = Clock.identity();
        m.setTranslation(new Vector3(1, 2, 3));
        // The translation (1,2,3) of a converted matrix moves to (-1,3,2), just as a point does.
        assertTuple(-1, 3, 2, Clock.transform(0, 0, 0, PointFactory.convert(m)));
        // A determinant of 1 means `ROTATION` turns without mirroring, and applying it alone maps
        // (1,2,3) like `convert`.
        assertEquals(1.0, PointFactory.ROTATION.determinant(), 1e-12);
        assertTuple(-1, 3, 2, Clock.transform(1, 2, 3, Clock.combine(new Matrix4[] {PointFactory.ROTATION})));
    }

    @Test
    void planarFormRoundTripsThroughThePageTransform() {
        // (4,7,-2) becomes (4,-2,1) in planar form, and mapping back gives (4,0,-2): the original
        // y of 7 is not restored.
        Point32 planar = PointFactory.toPlanar(new Point32(4, 7, -2));
        assertTuple(4, -2, 1, planar);
        assertTuple(4, 0, -2, PointFactory.fromPlanar(planar));
    }

    @Test
    void transformsPointsAndKeepsRotations() {
        Matrix4 m = Clock.identity();
        // A quarter turn about z sends (1,0,0) to (0,1,0), and the (5,5,5) translation then gives
        // (5,6,5); `fromRotation` keeps the turn without the shift.
        m.rotZ(Math.PI / 2);
        m.setTranslation(new Vector3(5, 5, 5));
        assertTuple(5, 6, 5, PointFactory.transformPoint(new Point32(1, 0, 0), m));
        Matrix4 rotation = PointFactory.fromRotation(m);
        assertTuple(0, 1, 0, Clock.transform(1, 0, 0, rotation));
        // Going through the single-precision matrix and back matches the original within 1e-6.
        Matrix42 single = PointFactory.fromMatrix(m);
        assertTrue(PointFactory.toMatrix(single).epsilonEquals(m, 1e-6));
        assertEquals(1.0f, PointFactory.fromPoint(new Point32(1, 2, 3)).x, 0f);
    }

    @Test
    void transformConvertsBetweenALocalSystemAndWorld() {
        Matrix4 m = Clock.identity();
        m.setTranslation(new Vector3(10, 0, 0));
        // The local system sits 10 along x. Passed as the last argument it adds 10 (1 to 11);
        // passed as the one before it subtracts 10 (1 to -9).
        CoordinateSystem local = new CoordinateSystem("L", m, ProjectionKind.USER_DEFINED, "local", null);
        Vector3 zero = new Vector3(0, 0, 0);
        Vector3 one = new Vector3(1, 1, 1);
        assertTuple(11, 2, 3, Clock.transform(1, 2, 3,
                PointFactory.createTransform(true, null, zero, zero, one, null, null, local)));
        assertTuple(-9, 2, 3, Clock.transform(1, 2, 3,
                PointFactory.createTransform(true, null, zero, zero, one, null, local, null)));
    }

    @Test
    void normalizeMakesCoordinatesPlainNumbers() {
        // NaN becomes 0, and negative zero must become positive zero; the bit comparison is needed
        // because a plain float comparison treats -0.0 and 0.0 as equal.
        Point33 p = PointFactory.normalize(new Point33(Float.NaN, -0.0f, 2.5f));
        assertEquals(0.0f, p.x, 0f);
        assertEquals(Float.floatToIntBits(0.0f), Float.floatToIntBits(p.y));
        assertEquals(2.5f, p.z, 0f);
    }

    @Test
    void formatMatrixWritesRowsWithOrWithoutTranslation() {
        // With the first flag set, three rows of four columns are joined by "; "; with only the
        // second flag set, three rows of three columns are joined by newlines, always with six
        // decimals.
        Matrix42 m = Clock.newTransform();
        m.m03 = 1.5f;
        assertEquals("1.000000 0.000000 0.000000 1.500000; 0.000000 1.000000 0.000000 0.000000; 0.000000 0.000000 1.000000 0.000000",
                PointFactory.formatMatrix(m, true, false));
        assertEquals("1.000000 0.000000 0.000000\n0.000000 1.000000 0.000000\n0.000000 0.000000 1.000000",
                PointFactory.formatMatrix(m, false, true));
    }
}

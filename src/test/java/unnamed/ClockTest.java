/*
 * Checks Clock's transform helpers on 4x4 and 3x3 matrices: multiply, where the last factor is
 * applied first, inversion, combine skipping nulls, building poses from axes, positions and
 * quaternions, direction vectors from azimuth and elevation, axis-angle extraction, reading
 * matrices from text and a readable description.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import model.Matrix3;
import model.Matrix4;
import model.Point32;
import model.Quaternion;
import model.Vector3;

import org.jogamp.vecmath.AxisAngle4d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClockTest {

    /**
     * Identity matrix with only the translation set.
     */
    private static Matrix4 translation(double x, double y, double z) {
        Matrix4 m = Clock.identity();
        m.setTranslation(new Vector3(x, y, z));
        return m;
    }

    /**
     * Identity matrix turned by the angle about z.
     */
    private static Matrix4 rotationZ(double angle) {
        Matrix4 m = Clock.identity();
        m.rotZ(angle);
        return m;
    }

    /**
     * Compares each coordinate within 1e-6, leaving room for rounding from sines and cosines of
     * pi/2.
     */
    private static void assertPoint(double x, double y, double z, Point32 p) {
        assertEquals(x, p.x, 1e-6);
        assertEquals(y, p.y, 1e-6);
        assertEquals(z, p.z, 1e-6);
    }

    @Test
    void multiplyAppliesTheLastMatrixFirstAndInvertUndoesIt() {
        Matrix4 t = translation(1, 2, 3);
        Matrix4 r = rotationZ(Math.PI / 2);
        // rotate (1,0,0) to (0,1,0), then move by (1,2,3)
        assertPoint(1, 3, 3, Clock.transform(1, 0, 0, Clock.multiply(t, r)));
        // three factors, as the calibration does
        Matrix4 m = Clock.multiply(t, r, Clock.invert(t));
        // the rotation about the point (1,2,3) keeps that point's axis fixed
        assertPoint(1, 2, 0, Clock.transform(1, 2, 0, m));
        // (2,2,0) is one unit along x from the axis through (1,2); a quarter turn takes it to
        // (1,3,0).
        assertPoint(1, 3, 0, Clock.transform(2, 2, 0, m));
        // A matrix times its inverse gives the identity to within 1e-12.
        Matrix4 back = Clock.multiply(m, Clock.invert(m));
        assertTrue(back.epsilonEquals(Clock.identity(), 1e-12));
        // invert4 of a pure translation is the opposite translation.
        assertTrue(Clock.invert4(t).epsilonEquals(translation(-1, -2, -3), 1e-12));
        // invert keeps the class and leaves the argument alone
        assertEquals(Matrix4.class, Clock.invert(t).getClass());
        // Tolerance 0.0: t must be exactly as built.
        assertTrue(t.epsilonEquals(translation(1, 2, 3), 0.0));
    }

    @Test
    void combineSkipsMissingTransforms() {
        Matrix4 t = translation(1, 0, 0);
        // The null is skipped, leaving t times a half turn: (1,0,0) turns to (-1,0,0), then moves
        // back to the origin.
        Matrix4 combined = Clock.combine(new Matrix4[] {t, null, rotationZ(Math.PI)});
        assertPoint(0, 0, 0, Clock.transform(1, 0, 0, combined));
    }

    @Test
    void invert3InvertsAPlanarTransform() {
        // Row-major scale by 2 with translation (5,-1); the product with its inverse must be the
        // identity.
        Matrix3 m = new Matrix3(new double[] {2, 0, 5, 0, 2, -1, 0, 0, 1});
        Matrix3 inv = Clock.invert3(m);
        Matrix3 product = new Matrix3();
        product.mul(m, inv);
        Matrix3 id = new Matrix3();
        id.setIdentity();
        assertTrue(product.epsilonEquals(id, 1e-12));
    }

    @Test
    void buildsTransformsFromAxesPositionsAndQuaternions() {
        // The axes become the columns and the point the translation: (1,0,0) maps to the first
        // axis (0,1,0) plus (5,6,7), giving (5,7,7).
        Matrix4 m = Clock.toMatrix(new Vector3(0, 1, 0), new Vector3(-1, 0, 0), new Vector3(0, 0, 1), new Point32(5, 6, 7));
        assertPoint(5, 7, 7, Clock.transform(1, 0, 0, m));

        Matrix4 pose = Clock.identity();
        Clock.applyPosition(pose, new Point32(1, 2, 3));
        // quaternion (x, y, z, w) of 90 degrees about z
        double h = Math.sqrt(0.5);
        // applyPosition then applyMatrix build translation times rotation, so (1,0,0) turns to
        // (0,1,0) and moves to (1,3,3).
        Clock.applyMatrix(pose, Clock.matrixOf(new Quaternion(0f, 0f, (float) h, (float) h)));
        assertPoint(1, 3, 3, Clock.transform(1, 0, 0, pose));
    }

    @Test
    void toVectorGivesTheUnitDirectionOfAzimuthAndElevation() {
        Point32 p = new Point32();
        // Azimuth turns from x about z and elevation lifts toward z: azimuth pi/2 gives (0,1,0),
        // and elevation pi/4 gives sqrt(0.5) in both x and z.
        Clock.toVector(Math.PI / 2, 0.0, p);
        assertPoint(0, 1, 0, p);
        Clock.toVector(0.0, Math.PI / 4, p);
        assertPoint(Math.sqrt(0.5), 0, Math.sqrt(0.5), p);
    }

    @Test
    void computeRotationGivesAxisAndAngleOfAFrame() {
        // Axes of a quarter turn about z give angle pi/2 about +z.
        AxisAngle4d a = Clock.computeRotation(new Vector3(0, 1, 0), new Vector3(-1, 0, 0), new Vector3(0, 0, 1));
        assertEquals(Math.PI / 2, a.angle, 1e-6);
        assertEquals(1.0, a.z, 1e-6);
        // A null axis gives null instead of a rotation.
        assertNull(Clock.computeRotation(new Vector3(1, 0, 0), null, new Vector3(0, 0, 1)));
        // Two equal axes cannot form a frame, so the result is null.
        assertNull(Clock.computeRotation(new Vector3(1, 0, 0), new Vector3(1, 0, 0), new Vector3(0, 0, 1)));
    }

    @Test
    void readTransformReadsTwelveOrSixteenNumbers(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("pose.txt");
        // Three rows of four numbers are read with 0 0 0 1 as the last row: translation (4,5,6)
        // moves (1,2,3) to (5,7,9).
        Files.writeString(file, "1 0 0 4\n0 1 0 5\n0 0 1 6\n");
        assertPoint(5, 7, 9, Clock.transform(1, 2, 3, Clock.readTransform(file)));
        // Sixteen numbers separated by commas and semicolons also work; this matrix turns (1,0,0)
        // to (0,1,0).
        Files.writeString(file, "0,-1,0,0; 1,0,0,0; 0,0,1,0; 0,0,0,1");
        assertPoint(0, 1, 0, Clock.transform(1, 0, 0, Clock.readTransform(file)));
    }

    @Test
    void describeNamesTranslationAndRotation() {
        // The text gives the translation with four decimals and the rotation angle in degrees.
        String text = Clock.describe(Clock.multiply(translation(1, 2, 3), rotationZ(Math.PI / 2)));
        assertTrue(text.contains("1.0000, 2.0000, 3.0000"), text);
        assertTrue(text.contains("90.0000 deg"), text);
    }
}

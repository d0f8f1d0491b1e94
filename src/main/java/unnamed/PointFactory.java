package unnamed;

import java.util.Locale;

import model.Matrix4;
import model.Matrix42;
import model.Point32;
import model.Point33;
import model.Vector3;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * Creates and converts points, vectors and transforms: single/double precision, the planar
 * (page) form of scene points, and the axis convention of archive files.
 * <p>
 * Archive files are y-up; the scene is z-up. {@link #ROTATION} turns archive axes into scene
 * axes and back (it is its own inverse): (x, y, z) -&gt; (-x, z, y), a half turn about the
 * diagonal of y and z.
 */
public final class PointFactory {

    /** Rotation between archive (y-up) and scene (z-up) axes: (x, y, z) -&gt; (-x, z, y). */
    public static final Matrix4 ROTATION = new Matrix4(new double[] {
            -1, 0, 0, 0,
            0, 0, 1, 0,
            0, 1, 0, 0,
            0, 0, 0, 1});

    private PointFactory() {
    }

    /** @return the state kept for the program checks (shared with {@link Point32#state()}) */
    public static <T> T[] checks() {
        return Point32.state();
    }

    /** @return a new point */
    public static Point32 create(double x, double y, double z) {
        return new Point32(x, y, z);
    }

    /** @return a new point */
    public static Point32 makePoint(double x, double y, double z) {
        return new Point32(x, y, z);
    }

    /** @return a new vector */
    public static Vector3 makeVector(double x, double y, double z) {
        return new Vector3(x, y, z);
    }

    /** @return a new vector */
    public static Vector3 toVector(double x, double y, double z) {
        return new Vector3(x, y, z);
    }

    /** @return the position vector of a point */
    public static Vector3 toVector(Tuple3d p) {
        return new Vector3(p);
    }

    /** @return the point in single precision */
    public static Point33 fromPoint(Tuple3d p) {
        return new Point33(p);
    }

    /** @return the transform in single precision */
    public static Matrix42 fromMatrix(Matrix4d m) {
        return new Matrix42(m);
    }

    /** @return the transform in double precision */
    public static Matrix4 toMatrix(Matrix4f m) {
        return new Matrix4(m);
    }

    /** @return a transform with the rotation (and scale) of the given matrix and no translation */
    public static Matrix4 fromRotation(Matrix4d rotation) {
        Matrix4 m = new Matrix4(rotation);
        m.setTranslation(new Vector3d(0.0, 0.0, 0.0));
        m.m30 = 0.0;
        m.m31 = 0.0;
        m.m32 = 0.0;
        m.m33 = 1.0;
        return m;
    }

    /** @return the point transformed by the matrix (the point itself is changed and returned) */
    public static Point32 transformPoint(Point32 point, Matrix4d matrix) {
        if (matrix != null) {
            matrix.transform(point);
        }
        return point;
    }

    /** @return an archive point in scene axes (or a scene point in archive axes) */
    public static Point32 convert(Point3d p) {
        Point32 r = new Point32(p);
        ROTATION.transform(r);
        return r;
    }

    /** @return an archive direction in scene axes (or a scene direction in archive axes) */
    public static Vector3 convert(Vector3d v) {
        Vector3 r = new Vector3(v);
        ROTATION.transform(r);
        return r;
    }

    /**
     * @return a transform whose axes and translation are given in archive axes, with them given in
     *         scene axes (and the other way round)
     */
    public static Matrix4 convert(Matrix4d m) {
        Matrix4 r = new Matrix4(ROTATION);
        r.mul(m);
        return r;
    }

    /**
     * @return the planar (page) form of a scene point: homogeneous (x, z, 1), the scene y being
     *         the height above the page
     */
    public static Point32 toPlanar(Tuple3d p) {
        return new Point32(p.x, p.z, 1.0);
    }

    /** @return the scene point on the page plane (y = 0) of a planar point (x, y, w) */
    public static Point32 fromPlanar(Tuple3d p) {
        double w = p.z != 0.0 ? p.z : 1.0;
        return new Point32(p.x / w, 0.0, p.y / w);
    }

    /**
     * @return the point with its coordinates made plain numbers: a missing (NaN or infinite)
     *         coordinate becomes 0 and -0 becomes 0
     */
    public static <P extends Tuple3f> P normalize(P p) {
        p.x = plain(p.x);
        p.y = plain(p.y);
        p.z = plain(p.z);
        return p;
    }

    private static float plain(float v) {
        return Float.isFinite(v) ? v + 0.0f : 0.0f;
    }

    /**
     * Formats a transform as text: the rotation/scale rows and, when asked, the translation;
     * on one line or, with {@code multiLine}, one row per line.
     */
    public static String formatMatrix(Matrix4f m, boolean withTranslation, boolean multiLine) {
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < 3; row++) {
            if (row > 0) {
                sb.append(multiLine ? "\n" : "; ");
            }
            int columns = withTranslation ? 4 : 3;
            for (int col = 0; col < columns; col++) {
                if (col > 0) {
                    sb.append(' ');
                }
                sb.append(String.format(Locale.US, "%.6f", m.getElement(row, col)));
            }
        }
        return sb.toString();
    }
}

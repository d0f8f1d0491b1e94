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

    /**
     * The transform of a coordinate transfer: the object is scaled about the origin, moved, and its
     * coordinates are taken from the source system into the target system.
     *
     * @param relative whether the offset is a shift; otherwise it is the new place of the reference point
     * @param position the reference point of the object
     * @param offset   the shift, or the new place of the reference point
     * @param origin   the fixed point of the scaling
     * @param scale    the scale per axis
     * @param book     the book the coordinates belong to (unused by the transform itself, may be null)
     * @param target   the system the coordinates go into, null for world coordinates
     * @param source   the system the coordinates come from, null for world coordinates
     * @return the transform
     */
    public static Matrix4 createTransform(boolean relative, Point32 position, Vector3 offset, Vector3 origin,
            Vector3 scale, Book book, CoordinateSystem target, CoordinateSystem source) {
        Vector3d shift = new Vector3d(offset);
        if (!relative && position != null) {
            shift.sub(position);
        }
        Matrix4 move = Clock.identity();
        move.setTranslation(shift);
        Matrix4 toOrigin = Clock.identity();
        toOrigin.setTranslation(new Vector3d(origin));
        Matrix4 scaling = Clock.identity();
        scaling.m00 = scale.x;
        scaling.m11 = scale.y;
        scaling.m22 = scale.z;
        Matrix4 fromOrigin = Clock.identity();
        Vector3d back = new Vector3d(origin);
        back.negate();
        fromOrigin.setTranslation(back);
        Matrix4 result = Clock.identity();
        if (target == null ? source != null : !target.equals(source)) {
            if (target != null) {
                Matrix4 toTarget = target.getTransform();
                toTarget.invert();
                result.mul(toTarget);
            }
            if (source != null) {
                result.mul(source.getTransform());
            }
        }
        result.mul(move);
        result.mul(toOrigin);
        result.mul(scaling);
        result.mul(fromOrigin);
        return result;
    }

    /**
     * Adds marks at the points to a scene group.
     *
     * @param name name of the marks
     * @param large whether the marks are large (8 pixels, else 4)
     * @param onTop whether the marks are drawn over the other shapes
     * @param transparency transparency of the marks (0 opaque)
     * @param pickable whether picks may hit the marks
     * @param filter the view (marks are grey in a disabled view)
     * @param negative whether the points belong to a negative part (grey)
     * @param removed whether the points belong to a removed part (grey)
     * @param round whether the marks are round
     * @param stage name of the analysis stage shown (added to the name)
     */
    public static void addMarkers(org.jogamp.java3d.BranchGroup group, java.util.List<? extends Tuple3f> points,
            java.awt.Color color, String name, boolean large, boolean onTop, float transparency, boolean pickable,
            Filter filter, boolean negative, boolean removed, boolean round, String stage) {
        if (points == null || points.isEmpty()) {
            return;
        }
        org.jogamp.java3d.PointArray marks = new org.jogamp.java3d.PointArray(points.size(),
                org.jogamp.java3d.GeometryArray.COORDINATES);
        for (int i = 0; i < points.size(); i++) {
            Tuple3f p = points.get(i);
            marks.setCoordinate(i, new org.jogamp.vecmath.Point3f(p.x, p.y, p.z));
        }
        boolean grey = negative || removed || (filter != null && !filter.isEnabled());
        org.jogamp.java3d.Appearance appearance = new org.jogamp.java3d.Appearance();
        appearance.setColoringAttributes(new org.jogamp.java3d.ColoringAttributes(
                new org.jogamp.vecmath.Color3f((grey || color == null ? java.awt.Color.GRAY : color).getRGBColorComponents(null)),
                org.jogamp.java3d.ColoringAttributes.FASTEST));
        appearance.setPointAttributes(new org.jogamp.java3d.PointAttributes(large ? 8f : 4f, round));
        if (transparency > 0f) {
            appearance.setTransparencyAttributes(new org.jogamp.java3d.TransparencyAttributes(
                    org.jogamp.java3d.TransparencyAttributes.BLENDED, transparency));
        }
        if (onTop) {
            org.jogamp.java3d.RenderingAttributes rendering = new org.jogamp.java3d.RenderingAttributes();
            rendering.setDepthBufferEnable(false);
            appearance.setRenderingAttributes(rendering);
        }
        org.jogamp.java3d.Shape3D shape = new org.jogamp.java3d.Shape3D(marks, appearance);
        shape.setName(stage == null || stage.isEmpty() ? name : name + "/" + stage);
        shape.setPickable(pickable);
        group.addChild(shape);
    }
}

package unnamed;

import java.util.Collection;

import model.Point32;
import model.Point33;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Axis-aligned bounds of a set of points: minimum and maximum corner. A new bounds is empty
 * and grows with every point or bounds included.
 */
public class Transform {

    private final Point32 min = new Point32(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

    private final Point32 max = new Point32(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

    public Transform() {
    }

    /** @return the union of the given bounds */
    public static Transform of(Collection<Transform> parts) {
        Transform result = new Transform();
        if (parts != null) {
            for (Transform t : parts) {
                result.include(t);
            }
        }
        return result;
    }

    /**
     * @return the bounds of the width x height rectangle of a frame (centred on its origin),
     *         measured in the local coordinates of another frame
     */
    public static Transform fromFrame(Values frame, Values projection, double width, double height) {
        Transform result = new Transform();
        for (Point33 corner : frame.rectangleCorners(0.0, 0.0, 0.0, width, height)) {
            result.include(projection.toFramePoint(corner));
        }
        return result;
    }

    /** @return true when the bounds exist and hold at least one point */
    public static boolean isValid(Transform bounds) {
        return bounds != null && !bounds.isEmpty();
    }

    /** @return true while nothing has been included */
    private boolean isEmpty() {
        return !(min.x <= max.x && min.y <= max.y && min.z <= max.z);
    }

    /** @return true when the bounds hold points and have a size along some axis */
    public boolean hasExtent() {
        return !isEmpty() && (max.x > min.x || max.y > min.y || max.z > min.z);
    }

    /** Takes the corners of the other bounds. */
    public void set(Transform other) {
        min.set(other.min);
        max.set(other.max);
    }

    /** Grows the bounds to hold the point. */
    public void include(Tuple3d p) {
        include(p.x, p.y, p.z);
    }

    /** Grows the bounds to hold the point. */
    public void include(Tuple3f p) {
        include(p.x, p.y, p.z);
    }

    /** Grows the bounds to hold the other bounds (an empty or missing one changes nothing). */
    public void include(Transform other) {
        if (other != null && !other.isEmpty()) {
            include(other.min);
            include(other.max);
        }
    }

    /** Makes the bounds those of the sample positions (empty for no samples). */
    public void fit(Collection<? extends Sample> samples) {
        min.set(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
        max.set(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
        for (Sample sample : samples) {
            include(sample.getX(), sample.getY(), sample.getZ());
        }
    }

    /** Grows the bounds to hold the point. */
    public void add(Tuple3d p) {
        include(p);
    }

    /** Grows the bounds to hold the point. */
    public void addPoint(Tuple3f p) {
        include(p);
    }

    private void include(double x, double y, double z) {
        min.x = Math.min(min.x, x);
        min.y = Math.min(min.y, y);
        min.z = Math.min(min.z, z);
        max.x = Math.max(max.x, x);
        max.y = Math.max(max.y, y);
        max.z = Math.max(max.z, z);
    }

    public Point32 getMin() {
        return min;
    }

    public Point32 getMax() {
        return max;
    }

    /** @return the center of the bounds */
    public Point32 center() {
        return new Point32(0.5 * (min.x + max.x), 0.5 * (min.y + max.y), 0.5 * (min.z + max.z));
    }

    /** @return the center of the bounds, the point a view of them is aimed at */
    public Point32 getOrigin() {
        return center();
    }

    /** @return the size along x */
    public double width() {
        return isEmpty() ? 0.0 : max.x - min.x;
    }

    /** @return the size along y */
    public double height() {
        return isEmpty() ? 0.0 : max.y - min.y;
    }

    /** @return the size along z */
    private double depth() {
        return isEmpty() ? 0.0 : max.z - min.z;
    }

    /** @return the largest size along an axis */
    public double extent() {
        return Math.max(width(), Math.max(height(), depth()));
    }

    /** Moves the bounds so that their center is the given point, keeping their size. */
    public void setCenter(Tuple3d c) {
        double hx = isEmpty() ? 0.0 : 0.5 * width();
        double hy = isEmpty() ? 0.0 : 0.5 * height();
        double hz = isEmpty() ? 0.0 : 0.5 * depth();
        min.set(c.x - hx, c.y - hy, c.z - hz);
        max.set(c.x + hx, c.y + hy, c.z + hz);
    }

    /** Makes the bounds a cube around their center with the given half side. */
    public void setHalfSize(double half) {
        Point32 c = center();
        min.set(c.x - half, c.y - half, c.z - half);
        max.set(c.x + half, c.y + half, c.z + half);
    }

    /**
     * @return where the triangles of the surface (vertex indices, three per triangle), moved by the matrix
     *         (may be null), lie with respect to the bounds
     */
    public Containment classifyAgainst(Surface surface, java.util.List<Integer> indices, model.Matrix4 matrix) {
        return Containment.of(this, surface, indices, matrix);
    }

    /** @return the eight corners of the bounds */
    public Point33[] getCorners() {
        Point33[] corners = new Point33[8];
        for (int i = 0; i < 8; i++) {
            corners[i] = new Point33((i & 1) == 0 ? min.x : max.x, (i & 2) == 0 ? min.y : max.y, (i & 4) == 0 ? min.z : max.z);
        }
        return corners;
    }

    /** @return whether bounds were stored (the list holds at least one) */
    public static boolean isStored(Collection<Transform> stored) {
        return stored != null && !stored.isEmpty();
    }

    /** @return the bounds of the samples of the nodes (their samples are loaded) */
    public static Transform toIndex(java.util.List<Dataset> nodes) {
        Transform t = new Transform();
        for (Dataset node : nodes) {
            for (Sample s : node) {
                t.include(s.getX(), s.getY(), s.getZ());
            }
        }
        return t;
    }

    @Override
    public String toString() {
        return isEmpty() ? "[]" : "[" + min + " - " + max + "]";
    }
}

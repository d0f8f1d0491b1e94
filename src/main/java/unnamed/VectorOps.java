package unnamed;

import model.Coordinates;
import model.Matrix4;
import model.Point32;
import model.Point33;
import model.Tuple;
import model.Vector3;
import model.Vector32;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * Vector helpers on points and directions (double and single precision).
 */
public final class VectorOps {

    private VectorOps() {
    }

    /** @return the distance between two points */
    public static double distance(Coordinates a, Coordinates b) {
        double dx = a.x() - b.x(), dy = a.y() - b.y(), dz = a.z() - b.z();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** @return the vector from point b to point a (a - b) */
    public static Vector3 difference(Coordinates a, Coordinates b) {
        return new Vector3(a.x() - b.x(), a.y() - b.y(), a.z() - b.z());
    }

    /** @return the cross product u x v */
    public static Vector3 cross(Vector3d u, Vector3d v) {
        Vector3 r = new Vector3();
        r.cross(u, v);
        return r;
    }

    /** @return the cross product u x v */
    public static Vector32 cross(Vector32 u, Vector32 v) {
        Vector32 r = new Vector32();
        r.cross(u, v);
        return r;
    }

    /** @return the vector from point b to point a (a - b) */
    public static Vector3 cross(Point32 a, Point32 b) {
        return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    /** @return the edge vector from point a to point b (b - a) */
    public static Vector32 crossProduct(Tuple3d a, Tuple3d b) {
        return new Vector32((float) (b.x - a.x), (float) (b.y - a.y), (float) (b.z - a.z));
    }

    /** @return the edge vector from point a to point b (b - a) */
    public static Vector32 crossProduct(Tuple3f a, Tuple3f b) {
        return new Vector32(b.x - a.x, b.y - a.y, b.z - a.z);
    }

    /** @return the dot product */
    public static double dot(Tuple u, Tuple v) {
        return u.x() * v.x() + u.y() * v.y() + u.z() * v.z();
    }

    private static double dot3(Tuple3d u, Tuple3d v) {
        return u.x * v.x + u.y * v.y + u.z * v.z;
    }

    /** @return the point halfway between a and b */
    public static Point32 midpoint(Tuple3d a, Tuple3d b) {
        return new Point32(0.5 * (a.x + b.x), 0.5 * (a.y + b.y), 0.5 * (a.z + b.z));
    }

    /** @return the point halfway between a and b */
    public static Point33 midpoint(Tuple3f a, Tuple3f b) {
        return new Point33(0.5f * (a.x + b.x), 0.5f * (a.y + b.y), 0.5f * (a.z + b.z));
    }

    /** @return the point halfway between a and b */
    public static Point33 midpointOf(Tuple3f a, Tuple3f b) {
        return midpoint(a, b);
    }

    /** @return the point halfway between a and b */
    public static Point32 midpointOf(Tuple3d a, Tuple3d b) {
        return midpoint(a, b);
    }

    /** @return the point p moved by distance d along the direction */
    public static Point32 offset(Tuple3d p, Tuple3d direction, double d) {
        return new Point32(p.x + d * direction.x, p.y + d * direction.y, p.z + d * direction.z);
    }

    /** @return the point p moved by distance d along the axis */
    public static Point32 rotate(Tuple3d p, Tuple3d axis, double d) {
        return offset(p, axis, d);
    }

    /** @return the point p moved by distance d along the axis */
    public static Point32 rotate(Tuple3d p, Tuple3f axis, double d) {
        return new Point32(p.x + d * axis.x, p.y + d * axis.y, p.z + d * axis.z);
    }

    /** @return the unit vector from a towards b (zero when the points coincide) */
    public static Vector3 direction(Tuple3d a, Tuple3d b) {
        Vector3 v = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
        if (v.length() > 0.0) {
            v.normalize();
        }
        return v;
    }

    /** @return the unit vector from a towards b (zero when the points coincide) */
    public static Vector32 direction(Tuple3f a, Tuple3f b) {
        Vector32 v = new Vector32(b.x - a.x, b.y - a.y, b.z - a.z);
        if (v.length() > 0.0f) {
            v.normalize();
        }
        return v;
    }

    /**
     * @return the part of v in the plane with the given normal (v minus its normal component),
     *         made unit length when asked
     */
    public static Vector3 projectVector(Tuple3f v, Tuple3d normal, boolean normalize) {
        return projectVector(new Vector3(v), normal, normalize);
    }

    /**
     * @return the part of v in the plane with the given normal (v minus its normal component),
     *         made unit length when asked
     */
    public static Vector3 projectVector(Tuple3d v, Tuple3d normal, boolean normalize) {
        Vector3 n = new Vector3(normal);
        double len = n.length();
        Vector3 r = new Vector3(v);
        if (len > 0.0) {
            n.scale(1.0 / len);
            double d = dot3(r, n);
            r.scaleAdd(-d, n, r);
        }
        if (normalize && r.length() > 0.0) {
            r.normalize();
        }
        return r;
    }

    /**
     * Projects p orthogonally onto the plane through planePoint with the given normal and places
     * the in-plane offset from planePoint at origin.
     *
     * @return the projected point, or null when the normal has no length
     */
    public static Point32 projectOnPlane(Tuple3d normal, Tuple3d planePoint, Tuple3f p, Tuple3d origin) {
        return projectOnPlane(normal, planePoint, new Point32(p), origin);
    }

    /**
     * Projects p orthogonally onto the plane through planePoint with the given normal and places
     * the in-plane offset from planePoint at origin.
     *
     * @return the projected point, or null when the normal has no length
     */
    public static Point32 projectOnPlane(Tuple3d normal, Tuple3d planePoint, Tuple3d p, Tuple3d origin) {
        Vector3 n = new Vector3(normal);
        double len = n.length();
        if (!(len > 0.0)) {
            return null;
        }
        n.scale(1.0 / len);
        Vector3 d = new Vector3(p.x - planePoint.x, p.y - planePoint.y, p.z - planePoint.z);
        double h = dot3(d, n);
        return new Point32(origin.x + d.x - h * n.x, origin.y + d.y - h * n.y, origin.z + d.z - h * n.z);
    }

    /**
     * @return true when the two directions are within the angle whose cosine is given; with
     *         {@code undirected} opposite directions count as the same
     */
    public static boolean near(Tuple3d a, Tuple3d b, double cosThreshold, boolean undirected) {
        double la = Math.sqrt(dot3(a, a));
        double lb = Math.sqrt(dot3(b, b));
        if (la == 0.0 || lb == 0.0) {
            return false;
        }
        double c = dot3(a, b) / (la * lb);
        if (undirected) {
            c = Math.abs(c);
        }
        return c >= cosThreshold;
    }

    /** @return the up direction of the scene (z axis) */
    public static Vector3 up() {
        return new Vector3(0.0, 0.0, 1.0);
    }

    /**
     * @return the view transform of a camera at eye looking along the axis: it maps world
     *         points into camera space, where the camera looks down -z with y up
     */
    public static Matrix4 lookAt(Tuple3d eye, Tuple3d up, Tuple3d axis) {
        Vector3 f = new Vector3(axis);
        f.normalize();
        Vector3 s = new Vector3();
        s.cross(f, new Vector3d(up));
        if (s.length() == 0.0) {
            // looking along the up direction: pick any side direction
            s.cross(f, Math.abs(f.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0));
        }
        s.normalize();
        Vector3 u = new Vector3();
        u.cross(s, f);
        Matrix4 m = new Matrix4();
        m.setRow(0, s.x, s.y, s.z, -(s.x * eye.x + s.y * eye.y + s.z * eye.z));
        m.setRow(1, u.x, u.y, u.z, -(u.x * eye.x + u.y * eye.y + u.z * eye.z));
        m.setRow(2, -f.x, -f.y, -f.z, f.x * eye.x + f.y * eye.y + f.z * eye.z);
        m.setRow(3, 0.0, 0.0, 0.0, 1.0);
        return m;
    }

    /** @return the angle in radians */
    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    /** @return the angle in degrees */
    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }

    /** @return an angle given in degrees, in radians */
    public static double angle(float degrees) {
        return Math.toRadians(degrees);
    }

    /** @return the angle brought into the range [-pi, pi) */
    public static double wrap(double radians) {
        double twoPi = 2.0 * Math.PI;
        double r = (radians + Math.PI) % twoPi;
        if (r < 0.0) {
            r += twoPi;
        }
        return r - Math.PI;
    }
}

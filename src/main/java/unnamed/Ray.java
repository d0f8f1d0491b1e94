package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

import model.Point32;
import model.Tuple;
import model.Vector3;
import model.Vector32;
import model.XyPoint;

/**
 * A half-line: an origin and a unit direction, with a frame around it (two unit axes perpendicular to the
 * direction) for coordinates across the ray.
 */
public class Ray {
	private final Point32 origin = new Point32();
	private final Vector3 direction = new Vector3(0, 0, 1);
	private final Vector3 u = new Vector3(1, 0, 0);
	private final Vector3 v = new Vector3(0, 1, 0);

	public Ray() {
	}

	public Ray(Ray other) {
		origin.set(other.origin);
		direction.set(other.direction);
		u.set(other.u);
		v.set(other.v);
	}

	public Point32 getOrigin() {
		return new Point32(origin);
	}

	public void setOrigin(Tuple3d origin) {
		this.origin.set(origin);
	}

	public Vector32 getDirection() {
		return new Vector32(direction);
	}

	/** Same as {@link #getDirection()}. */
	public Vector3 getAxis() {
		return new Vector3(direction);
	}

	/**
	 * Sets the direction (a zero vector is ignored).
	 *
	 * @param normalize whether the vector is made unit length (else it must be so already)
	 */
	public void setDirection(Tuple direction, boolean normalize) {
		Vector3d d = new Vector3d(direction.x(), direction.y(), direction.z());
		if (d.length() == 0) {
			return;
		}
		if (normalize) {
			d.normalize();
		}
		this.direction.set(d);
		Vector3d helper = Math.abs(d.z) < 0.9 ? new Vector3d(0, 0, 1) : new Vector3d(1, 0, 0);
		Vector3d a = new Vector3d();
		a.cross(helper, d);
		a.normalize();
		Vector3d b = new Vector3d();
		b.cross(d, a);
		b.normalize();
		u.set(a);
		v.set(b);
	}

	/** Position of the point's projection along the ray (from the origin, in direction units). */
	public double project(double x, double y, double z) {
		return (x - origin.x) * direction.x + (y - origin.y) * direction.y + (z - origin.z) * direction.z;
	}

	/** Same as {@link #project}, for a point. */
	public double distance(Tuple3d point) {
		return project(point.x, point.y, point.z);
	}

	/** The point at {@code a} along the first cross axis, {@code b} along the second and {@code w} along the ray. */
	public Point32 point(double a, double b, double w) {
		return new Point32(origin.x + a * u.x + b * v.x + w * direction.x,
				origin.y + a * u.y + b * v.y + w * direction.y, origin.z + a * u.z + b * v.z + w * direction.z);
	}

	/** Coordinate of a point along the first cross axis. */
	public double height(double x, double y, double z) {
		return (x - origin.x) * u.x + (y - origin.y) * u.y + (z - origin.z) * u.z;
	}

	/** Coordinate of a point along the second cross axis. */
	public double offset(double x, double y, double z) {
		return (x - origin.x) * v.x + (y - origin.y) * v.y + (z - origin.z) * v.z;
	}

	/** The origin (where the ray starts). */
	public Point32 getPosition() {
		return getOrigin();
	}

	/** Coordinate of a point along the first cross axis (a plane point is taken as it is). */
	public double getX(XyPoint point) {
		if (point instanceof Tuple3d) {
			Tuple3d p = (Tuple3d) point;
			return height(p.x, p.y, p.z);
		}
		return point.getX();
	}

	/** Coordinate of a point along the second cross axis. */
	public double getY(Point32 point) {
		return offset(point.x, point.y, point.z);
	}

	/** The world position of cross coordinates {@code a}, {@code b} and {@code w} along the ray. */
	public Vector3 toWorld(double a, double b, double w) {
		return new Vector3(point(a, b, w));
	}
}

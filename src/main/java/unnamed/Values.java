package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import model.Matrix4;
import model.Point32;
import model.Point33;
import model.Vector3;
import model.Vector32;

/**
 * A coordinate frame in space: an origin and three axes (u, v and the normal w).
 * <p>
 * A local point (x, y, z) is the global point {@code origin + x*u + y*v + z*w}. A new frame is
 * the global frame (origin 0, axes x, y, z). Setting two axes makes the third their cross
 * product.
 */
public class Values implements LocalFrame {

	private final Point3d origin = new Point3d();
	private final Vector3d u = new Vector3d(1, 0, 0);
	private final Vector3d v = new Vector3d(0, 1, 0);
	private final Vector3d w = new Vector3d(0, 0, 1);

	/** The global frame. */
	public Values() {
	}

	/** A copy of a frame. */
	public Values(final Values other) {
		origin.set(other.origin);
		u.set(other.u);
		v.set(other.v);
		w.set(other.w);
	}

	// ------------------------------------------------------------------ setting

	/**
	 * Sets the first two axes; the third is their cross product.
	 *
	 * @param first the first axis (u)
	 * @param second the second axis (v)
	 * @param normalize {@code true}: the axes are made unit length
	 * @param orthogonalize {@code true}: the second axis is made perpendicular to the first
	 *        (within their plane)
	 */
	public void setAxes(final Tuple3d first, final Tuple3d second, final boolean normalize, final boolean orthogonalize) {
		u.set(first);
		v.set(second);
		if (orthogonalize) {
			final Vector3d normal = new Vector3d();
			normal.cross(u, v);
			v.cross(normal, u);
			if (!normalize) {
				v.scale(new Vector3d(second).length() / v.length());
			}
		}
		if (normalize) {
			u.normalize();
			v.normalize();
		}
		w.cross(u, v);
		if (normalize) {
			w.normalize();
		}
	}

	/** {@link #setAxes(Tuple3d, Tuple3d, boolean, boolean)} for float axes. */
	public void setAxes(final Tuple3f first, final Tuple3f second, final boolean normalize, final boolean orthogonalize) {
		setAxes(new Vector3d(first), new Vector3d(second), normalize, orthogonalize);
	}

	/** Same as {@link #setAxes(Tuple3d, Tuple3d, boolean, boolean)}. */
	public void setAxisVectors(final Tuple3d first, final Tuple3d second, final boolean normalize,
			final boolean orthogonalize) {
		setAxes(first, second, normalize, orthogonalize);
	}

	/** Same as {@link #setAxes(Tuple3f, Tuple3f, boolean, boolean)}. */
	public void setAxisVectors(final Tuple3f first, final Tuple3f second, final boolean normalize,
			final boolean orthogonalize) {
		setAxes(first, second, normalize, orthogonalize);
	}

	/** Moves the origin. */
	public void setOrigin(final Tuple3d point) {
		origin.set(point);
	}

	/** Moves the origin. */
	public void setOrigin(final Tuple3f point) {
		origin.set(point);
	}

	/** Same as {@link #setOrigin(Tuple3f)} (the origin is the centre of the frame). */
	public void setCenter(final Tuple3f point) {
		setOrigin(point);
	}

	/** Same as {@link #setOrigin(Tuple3d)}. */
	public void setCenter(final Tuple3d point) {
		setOrigin(point);
	}

	/** Same as {@link #setOrigin(Tuple3d)}. */
	public void setPosition(final Tuple3d point) {
		setOrigin(point);
	}

	/** Same as {@link #setOrigin(Tuple3f)}. */
	public void setPosition(final Tuple3f point) {
		setOrigin(point);
	}

	/**
	 * Makes this frame its inverse: the frame that maps global points to the local points of the
	 * former frame.
	 */
	public void invert() {
		final Matrix4d m = matrix();
		m.invert();
		setFrom(m);
	}

	// ------------------------------------------------------------------ reading

	/** The origin. */
	public Point32 getOrigin() {
		return new Point32(origin);
	}

	/** Same as {@link #getOrigin()}. */
	public Point32 origin() {
		return getOrigin();
	}

	/** The origin (the centre of the frame) in float precision. */
	public Point33 center() {
		return new Point33(origin);
	}

	/** The first axis (u). */
	public Vector32 getAxisX() {
		return new Vector32(u);
	}

	/** The second axis (v). */
	public Vector32 getAxisY() {
		return new Vector32(v);
	}

	/** The third axis (the normal w). */
	public Vector32 getAxisZ() {
		return new Vector32(w);
	}

	/** Same as {@link #getAxisX()}. */
	public Vector32 axisX() {
		return getAxisX();
	}

	/** Same as {@link #getAxisY()}. */
	public Vector32 axisY() {
		return getAxisY();
	}

	/** Same as {@link #getAxisZ()}. */
	public Vector32 axisZ() {
		return getAxisZ();
	}

	/** The first axis (u) in double precision. */
	public Vector3 firstAxis() {
		return new Vector3(u);
	}

	/** The second axis (v) in double precision. */
	public Vector3 secondAxis() {
		return new Vector3(v);
	}

	/** The third axis (w) in double precision. */
	public Vector3 thirdAxis() {
		return new Vector3(w);
	}

	/** The normal of the frame plane (the third axis w). */
	public Vector3 normal() {
		return thirdAxis();
	}

	/** Length of the part of the global vector (x, y, z) that lies in the frame plane. */
	public double measure(final double x, final double y, final double z) {
		final Vector3d n = new Vector3d(w);
		if (n.length() > 0.0) {
			n.normalize();
		}
		final double along = x * n.x + y * n.y + z * n.z;
		final double px = x - along * n.x;
		final double py = y - along * n.y;
		final double pz = z - along * n.z;
		return Math.sqrt(px * px + py * py + pz * pz);
	}

	/**
	 * True if the other frame lies in the plane of this one: its origin at most {@code distance} from the
	 * plane and its normal at most {@code angle} radians from this normal (either way round).
	 */
	public boolean matches(final Values other, final double distance, final double angle) {
		if (other == null) {
			return false;
		}
		final Vector3d n = new Vector3d(w);
		final Vector3d m = new Vector3d(other.w);
		if (n.length() == 0.0 || m.length() == 0.0) {
			return false;
		}
		n.normalize();
		m.normalize();
		final double between = Math.acos(Math.min(1.0, Math.abs(n.dot(m))));
		final Vector3d offset = new Vector3d();
		offset.sub(other.origin, origin);
		return between <= angle && Math.abs(offset.dot(n)) <= distance;
	}

	/** The frame as an affine transform from local to global coordinates. */
	public Transform getTransform() {
		return new Transform(matrix());
	}

	// ------------------------------------------------------------------ local to global

	/** The global point of the local point (x, y, z). */
	public Point32 toGlobal(final double x, final double y, final double z) {
		return new Point32(origin.x + x * u.x + y * v.x + z * w.x, origin.y + x * u.y + y * v.y + z * w.y,
				origin.z + x * u.z + y * v.z + z * w.z);
	}

	/** Same as {@link #toGlobal(double, double, double)}. */
	public Point32 pointAt(final double x, final double y, final double z) {
		return toGlobal(x, y, z);
	}

	/** The global vector of the local vector (x, y, z) (the origin does not count). */
	public Vector3 vectorAt(final double x, final double y, final double z) {
		return new Vector3(x * u.x + y * v.x + z * w.x, x * u.y + y * v.y + z * w.y, x * u.z + y * v.z + z * w.z);
	}

	/**
	 * The four corners of a rectangle in the frame plane, centred on the local point (x, y, z), of
	 * the given width (along u) and height (along v): (-,-), (+,-), (+,+), (-,+).
	 */
	public List<Point33> rectangleCorners(final double x, final double y, final double z, final double width,
			final double height) {
		final List<Point33> corners = new ArrayList<>(4);
		corners.add(new Point33(pointAt(x - 0.5 * width, y - 0.5 * height, z)));
		corners.add(new Point33(pointAt(x + 0.5 * width, y - 0.5 * height, z)));
		corners.add(new Point33(pointAt(x + 0.5 * width, y + 0.5 * height, z)));
		corners.add(new Point33(pointAt(x - 0.5 * width, y + 0.5 * height, z)));
		return corners;
	}

	// ------------------------------------------------------------------ global to local

	/** The local coordinates of the global point (x, y, z). */
	public Point32 toLocal(final double x, final double y, final double z) {
		final Matrix4d inverse = matrix();
		inverse.invert();
		final Point3d p = new Point3d(x, y, z);
		inverse.transform(p);
		return new Point32(p);
	}

	/** The local coordinates of a global point. */
	public Point32 toFrame(final Tuple3d point) {
		return toLocal(point.x, point.y, point.z);
	}

	/** The local coordinates of a global point, in float precision. */
	public Point33 toFramePoint(final Tuple3f point) {
		return new Point33(toLocal(point.x, point.y, point.z));
	}

	/** The local components of the global vector (x, y, z). */
	public Vector3 toLocalVector(final double x, final double y, final double z) {
		final Matrix4d inverse = matrix();
		inverse.invert();
		final Vector3d vector = new Vector3d(x, y, z);
		inverse.transform(vector);
		return new Vector3(vector);
	}

	/** The local u coordinate of the global point (x, y, z). */
	public double localU(final double x, final double y, final double z) {
		return toLocal(x, y, z).x;
	}

	/** The local v coordinate of the global point (x, y, z). */
	public double localV(final double x, final double y, final double z) {
		return toLocal(x, y, z).y;
	}

	// ------------------------------------------------------------------

	private Matrix4d matrix() {
		return new Matrix4d(u.x, v.x, w.x, origin.x, u.y, v.y, w.y, origin.y, u.z, v.z, w.z, origin.z, 0, 0, 0, 1);
	}

	private void setFrom(final Matrix4d m) {
		u.set(m.m00, m.m10, m.m20);
		v.set(m.m01, m.m11, m.m21);
		w.set(m.m02, m.m12, m.m22);
		origin.set(m.m03, m.m13, m.m23);
	}

	/** The frame as an affine transform (local to global). */
	public static class Transform extends Matrix4 {

		private static final long serialVersionUID = 1L;

		Transform(final Matrix4d m) {
			super(m);
		}

		/** The translation part (the origin of the frame). */
		public Vector3 getTranslation() {
			final Vector3d t = new Vector3d();
			get(t);
			return new Vector3(t);
		}
	}
}

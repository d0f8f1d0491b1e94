package unnamed;

import org.jogamp.vecmath.Point3d;

import model.Matrix4;
import model.Point32;
import model.Vector3;

/**
 * A box given in a local frame: its corners (min, max) in frame coordinates
 * and which of its six faces are closed (order -u, +u, -v, +v, -w, +w). Used as
 * probe volume and as body of planar surfaces.
 */
public class ModeHandler extends Editor {

	/** type code of boxes */
	public static final int TYPE_CODE = 3431;

	private final double[] min = new double[3];
	private final double[] max = new double[3];
	private final boolean[] faces = { true, true, true, true, true, true };
	private Matrix4 localToWorld = identity();

	/**
	 * A frame from an origin and a main axis (w); u and v are chosen square to
	 * it.
	 */
	static final class AxisFrame implements LocalFrame {

		final Point32 origin;
		final Vector3 u;
		final Vector3 v;
		final Vector3 w;

		AxisFrame(Point32 origin, Vector3 axis) {
			this.origin = new Point32(origin);
			w = new Vector3(axis);
			w.normalize();
			Vector3 helper = Math.abs(w.z) < 0.9 ? new Vector3(0, 0, 1) : new Vector3(1, 0, 0);
			u = new Vector3();
			u.cross(helper, w);
			u.normalize();
			v = new Vector3();
			v.cross(w, u);
		}

		@Override
		public Point32 toGlobal(double a, double b, double c) {
			return new Point32(origin.x + a * u.x + b * v.x + c * w.x, origin.y + a * u.y + b * v.y + c * w.y,
					origin.z + a * u.z + b * v.z + c * w.z);
		}
	}

	/**
	 * A box around the origin of a ray, its third axis along the ray.
	 *
	 * @param probe the ray
	 * @param book the book the box belongs to
	 * @param halfU half size across the ray
	 * @param halfV half size across the ray, square to halfU
	 * @param halfW half size along the ray
	 */
	public static ModeHandler create(Ray probe, Book book, double halfU, double halfV, double halfW) {
		ModeHandler box = new ModeHandler();
		box.setBook(book);
		AxisFrame frame = new AxisFrame(new Point32(probe.getOrigin()), new Vector3(probe.getDirection()));
		box.setBounds(frame, -halfU, -halfV, -halfW, halfU, halfV, halfW);
		return box;
	}

	@Override
	public int getTypeCode() {
		return TYPE_CODE;
	}

	/**
	 * Places the box: two opposite corners in frame coordinates.
	 */
	public void setBounds(LocalFrame basis, double u0, double v0, double w0, double u1, double v1, double w1) {
		min[0] = Math.min(u0, u1);
		min[1] = Math.min(v0, v1);
		min[2] = Math.min(w0, w1);
		max[0] = Math.max(u0, u1);
		max[1] = Math.max(v0, v1);
		max[2] = Math.max(w0, w1);
		localToWorld = frameMatrix(basis);
		setChanged(true);
	}

	/** @param closed six flags: whether each face (-u, +u, -v, +v, -w, +w) is closed */
	public void setFaceFlags(boolean[] closed) {
		for (int i = 0; i < faces.length && i < closed.length; i++) {
			faces[i] = closed[i];
		}
	}

	public boolean isFaceClosed(int face) {
		return faces[face];
	}

	private static Matrix4 identity() {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		return m;
	}

	/** The affine matrix of a frame, read from the images of its origin and unit points. */
	static Matrix4 frameMatrix(LocalFrame frame) {
		Point32 o = frame.toGlobal(0, 0, 0);
		Point32 a = frame.toGlobal(1, 0, 0);
		Point32 b = frame.toGlobal(0, 1, 0);
		Point32 c = frame.toGlobal(0, 0, 1);
		return new Matrix4(new double[] { a.x - o.x, b.x - o.x, c.x - o.x, o.x, a.y - o.y, b.y - o.y, c.y - o.y,
				o.y, a.z - o.z, b.z - o.z, c.z - o.z, o.z, 0, 0, 0, 1 });
	}

	private Matrix4 worldToLocal() {
		Matrix4 inverse = new Matrix4(localToWorld);
		inverse.invert();
		return inverse;
	}

	private Point3d toLocal(double x, double y, double z) {
		Point3d p = new Point3d(x, y, z);
		worldToLocal().transform(p);
		return p;
	}

	/** @return whether a world point lies in the box */
	public boolean contains(Point32 point) {
		Point3d p = toLocal(point.x, point.y, point.z);
		return p.x >= min[0] && p.x <= max[0] && p.y >= min[1] && p.y <= max[1] && p.z >= min[2] && p.z <= max[2];
	}

	/** @return the eight corners in world coordinates */
	public Point32[] getCorners() {
		Point32[] corners = new Point32[8];
		for (int i = 0; i < 8; i++) {
			Point3d p = new Point3d((i & 1) == 0 ? min[0] : max[0], (i & 2) == 0 ? min[1] : max[1],
					(i & 4) == 0 ? min[2] : max[2]);
			localToWorld.transform(p);
			corners[i] = new Point32(p);
		}
		return corners;
	}

	@Override
	public Transform getBounds() {
		Transform bounds = new Transform();
		for (Point32 corner : getCorners()) {
			bounds.include(corner);
		}
		return bounds;
	}

	/**
	 * Distance of a world point to the surface of the box (frame units):
	 * positive outside, negative inside.
	 */
	@Override
	public double distanceTo(double x, double y, double z) {
		Point3d p = toLocal(x, y, z);
		double[] q = { p.x, p.y, p.z };
		double outside = 0;
		double inside = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < 3; i++) {
			double below = min[i] - q[i];
			double above = q[i] - max[i];
			double d = Math.max(below, above);
			if (d > 0) {
				outside += d * d;
			}
			inside = Math.max(inside, d);
		}
		return outside > 0 ? Math.sqrt(outside) : inside;
	}

	/**
	 * Hit of a ray with the closed faces of the box (slab test in frame
	 * coordinates).
	 *
	 * @return the hit (with this box as item), null if the ray misses
	 */
	@Override
	public HitResult intersect(Point32 origin, Vector3 direction) {
		Matrix4 inverse = worldToLocal();
		Point3d o = new Point3d(origin.x, origin.y, origin.z);
		inverse.transform(o);
		Vector3 d = new Vector3(direction);
		inverse.transform(d);
		double[] oo = { o.x, o.y, o.z };
		double[] dd = { d.x, d.y, d.z };
		double near = Double.NEGATIVE_INFINITY;
		double far = Double.POSITIVE_INFINITY;
		int nearFace = -1;
		int farFace = -1;
		for (int i = 0; i < 3; i++) {
			if (dd[i] == 0) {
				if (oo[i] < min[i] || oo[i] > max[i]) {
					return null;
				}
				continue;
			}
			double t0 = (min[i] - oo[i]) / dd[i];
			double t1 = (max[i] - oo[i]) / dd[i];
			int f0 = 2 * i;
			int f1 = 2 * i + 1;
			if (t0 > t1) {
				double t = t0;
				t0 = t1;
				t1 = t;
				int f = f0;
				f0 = f1;
				f1 = f;
			}
			if (t0 > near) {
				near = t0;
				nearFace = f0;
			}
			if (t1 < far) {
				far = t1;
				farFace = f1;
			}
			if (near > far) {
				return null;
			}
		}
		boolean hit = (near >= 0 && nearFace >= 0 && faces[nearFace]) || (far >= 0 && farFace >= 0 && faces[farFace]);
		if (!hit) {
			return null;
		}
		HitResult result = new HitResult();
		result.item = this;
		return result;
	}
}

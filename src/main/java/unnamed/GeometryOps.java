package unnamed;

import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import model.Point32;

/** Plane geometry of circles. */
public final class GeometryOps {

	private GeometryOps() {
	}

	/**
	 * Centre of the circle through three points (in their plane), or null if they lie on one line.
	 */
	public static Point32 circumcenter(Tuple3f a, Tuple3f b, Tuple3f c) {
		Vector3d ab = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
		Vector3d ac = new Vector3d(c.x - a.x, c.y - a.y, c.z - a.z);
		Vector3d n = new Vector3d();
		n.cross(ab, ac);
		double n2 = n.lengthSquared();
		if (n2 < 1e-24) {
			return null;
		}
		// centre = a + ((|ac|^2 (n x ab)) + (|ab|^2 (ac x n))) / (2 |n|^2)
		Vector3d t1 = new Vector3d();
		t1.cross(n, ab);
		t1.scale(ac.lengthSquared());
		Vector3d t2 = new Vector3d();
		t2.cross(ac, n);
		t2.scale(ab.lengthSquared());
		t1.add(t2);
		t1.scale(1.0 / (2.0 * n2));
		return new Point32(a.x + t1.x, a.y + t1.y, a.z + t1.z);
	}

	/**
	 * Signed distance of the point (u, v) to the circle of centre (cu, cv) and the given radius: negative
	 * inside, positive outside.
	 */
	public static double distanceToCircle(double u, double v, double cu, double cv, double radius) {
		return Math.hypot(u - cu, v - cv) - radius;
	}
}

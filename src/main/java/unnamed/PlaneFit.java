package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import model.Vector3;

/**
 * Normal of the plane of a polygon (Newell's method: exact for planar polygons, a least-squares like
 * average for nearly planar ones).
 */
public final class PlaneFit {

	private static final double EPSILON = 1e-12;

	private PlaneFit() {
	}

	/** The unit normal of the polygon through the points, or null if they span no plane. */
	public static Vector3 fit(List<? extends Tuple3f> points) {
		if (points == null || points.size() < 3) {
			return null;
		}
		double nx = 0, ny = 0, nz = 0;
		int n = points.size();
		for (int i = 0; i < n; i++) {
			Tuple3f a = points.get(i);
			Tuple3f b = points.get((i + 1) % n);
			nx += (a.y - b.y) * (a.z + b.z);
			ny += (a.z - b.z) * (a.x + b.x);
			nz += (a.x - b.x) * (a.y + b.y);
		}
		double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
		if (length < EPSILON) {
			return null;
		}
		return new Vector3(nx / length, ny / length, nz / length);
	}

	/** Same as {@link #fit(List)}. */
	public static Vector3 normalOf(List<? extends Tuple3f> points) {
		return fit(points);
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import model.Point32;
import model.Vector3;

/**
 * A plane fitted to points by least squares: a point of it (the centroid of the points used), its unit
 * normal and the root mean square distance of the points used to it.
 */
public class IntersectResult {

	/** centroid of the points used, null if no plane could be fitted */
	public Point32 origin;
	/** unit normal of the plane */
	public Vector3 normal;
	/** root mean square distance of the points used to the plane (infinite if none) */
	public double error = Double.POSITIVE_INFINITY;
	/** number of points used */
	public int count;

	/**
	 * Fits a plane to the points. With {@code dropOutliers}, the points farther than {@code tolerance} from
	 * the first plane are left out and the plane is fitted again to the others.
	 */
	public static IntersectResult fit(List<? extends Tuple3f> points, double tolerance, boolean dropOutliers) {
		IntersectResult result = fitOnce(points);
		if (!dropOutliers || result.origin == null) {
			return result;
		}
		List<Tuple3f> inliers = new ArrayList<>();
		for (Tuple3f p : points) {
			if (Math.abs(result.distance(p)) <= tolerance) {
				inliers.add(p);
			}
		}
		if (inliers.size() == points.size() || inliers.size() < 3) {
			return result;
		}
		return fitOnce(inliers);
	}

	/** Signed distance of the point to the plane. */
	public double distance(Tuple3f p) {
		return (p.x - origin.x) * normal.x + (p.y - origin.y) * normal.y + (p.z - origin.z) * normal.z;
	}

	private static IntersectResult fitOnce(List<? extends Tuple3f> points) {
		IntersectResult result = new IntersectResult();
		if (points == null || points.size() < 3) {
			return result;
		}
		int n = points.size();
		double cx = 0, cy = 0, cz = 0;
		for (Tuple3f p : points) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		cx /= n;
		cy /= n;
		cz /= n;
		double xx = 0, xy = 0, xz = 0, yy = 0, yz = 0, zz = 0;
		for (Tuple3f p : points) {
			double x = p.x - cx, y = p.y - cy, z = p.z - cz;
			xx += x * x;
			xy += x * y;
			xz += x * z;
			yy += y * y;
			yz += y * z;
			zz += z * z;
		}
		// the normal is solved along the axis whose determinant of the other two is the largest
		double detX = yy * zz - yz * yz;
		double detY = xx * zz - xz * xz;
		double detZ = xx * yy - xy * xy;
		double max = Math.max(detX, Math.max(detY, detZ));
		if (max <= 0.0) {
			return result;
		}
		Vector3 normal;
		if (max == detX) {
			normal = new Vector3(detX, xz * yz - xy * zz, xy * yz - xz * yy);
		} else if (max == detY) {
			normal = new Vector3(xz * yz - xy * zz, detY, xy * xz - yz * xx);
		} else {
			normal = new Vector3(xy * yz - xz * yy, xy * xz - yz * xx, detZ);
		}
		normal.normalize();
		result.origin = new Point32(cx, cy, cz);
		result.normal = normal;
		result.count = n;
		double sum = 0;
		for (Tuple3f p : points) {
			double d = result.distance(p);
			sum += d * d;
		}
		result.error = Math.sqrt(sum / n);
		return result;
	}
}

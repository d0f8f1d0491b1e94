package unnamed;

import java.util.List;

import model.Point32;
import model.Vector3;

/**
 * Fits a line to points: through their centroid along their main direction (the eigenvector of the largest
 * eigenvalue of their covariance).
 */
public final class RayFitter {
	private RayFitter() {
	}

	/** @return the line as a ray from the centroid, null for fewer than two distinct points */
	public static Ray fit(List<Point32> points) {
		if (points == null || points.size() < 2) {
			return null;
		}
		PrincipalAxes axes = new PrincipalAxes(points);
		double[] values = axes.values;
		double[][] vectors = axes.vectors;
		int largest = axes.largest();
		if (values[largest] <= 1e-18) {
			return null;
		}
		Ray ray = new Ray();
		ray.setOrigin(new Point32(axes.cx, axes.cy, axes.cz));
		ray.setDirection(new Vector3(vectors[0][largest], vectors[1][largest], vectors[2][largest]), true);
		return ray;
	}
}

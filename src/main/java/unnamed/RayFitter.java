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
		double cx = 0, cy = 0, cz = 0;
		for (Point32 p : points) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		int n = points.size();
		cx /= n;
		cy /= n;
		cz /= n;
		double[][] m = new double[3][3];
		for (Point32 p : points) {
			double[] d = { p.x - cx, p.y - cy, p.z - cz };
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					m[i][j] += d[i] * d[j];
				}
			}
		}
		double[] values = new double[3];
		double[][] vectors = new double[3][3];
		BoundingFit.eigen(m, values, vectors);
		int largest = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] > values[largest]) {
				largest = i;
			}
		}
		if (values[largest] <= 1e-18) {
			return null;
		}
		Ray ray = new Ray();
		ray.setOrigin(new Point32(cx, cy, cz));
		ray.setDirection(new Vector3(vectors[0][largest], vectors[1][largest], vectors[2][largest]), true);
		return ray;
	}
}

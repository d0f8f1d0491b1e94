package unnamed;

import java.util.List;

import model.Point32;

/**
 * The centroid of points and the eigenvalues and eigenvectors (columns of {@link #vectors}) of their
 * covariance (sums of the products of the offsets from the centroid), as the point fits use them.
 */
final class PrincipalAxes {
	final double cx;
	final double cy;
	final double cz;
	final double[] values = new double[3];
	final double[][] vectors = new double[3][3];

	/** @param points at least one point */
	PrincipalAxes(List<Point32> points) {
		double x = 0, y = 0, z = 0;
		for (Point32 p : points) {
			x += p.x;
			y += p.y;
			z += p.z;
		}
		x /= points.size();
		y /= points.size();
		z /= points.size();
		double[][] m = new double[3][3];
		for (Point32 p : points) {
			double[] d = { p.x - x, p.y - y, p.z - z };
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					m[i][j] += d[i] * d[j];
				}
			}
		}
		BoundingFit.eigen(m, values, vectors);
		cx = x;
		cy = y;
		cz = z;
	}

	/** @return the index of the largest eigenvalue (the first of equal ones) */
	int largest() {
		int largest = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] > values[largest]) {
				largest = i;
			}
		}
		return largest;
	}
}

package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple2d;

/**
 * Least-squares circle through plane points (algebraic fit: x² + y² + a·x + b·y + c = 0).
 */
final class CircleFit {
	final double cx;
	final double cy;
	final double radius;
	/** root mean square distance of the points to the circle */
	final double error;

	private CircleFit(double cx, double cy, double radius, double error) {
		this.cx = cx;
		this.cy = cy;
		this.radius = radius;
		this.error = error;
	}

	/** @return the circle, null for fewer than three points or points on a line */
	static CircleFit fit(List<? extends Tuple2d> points) {
		if (points == null || points.size() < 3) {
			return null;
		}
		double[][] m = new double[3][3];
		double[] r = new double[3];
		for (Tuple2d p : points) {
			double[] row = { p.x, p.y, 1 };
			double rhs = -(p.x * p.x + p.y * p.y);
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					m[i][j] += row[i] * row[j];
				}
				r[i] += row[i] * rhs;
			}
		}
		double[] abc = solve(m, r);
		if (abc == null) {
			return null;
		}
		double cx = -abc[0] / 2;
		double cy = -abc[1] / 2;
		double rr = cx * cx + cy * cy - abc[2];
		if (rr <= 0) {
			return null;
		}
		double radius = Math.sqrt(rr);
		double sum = 0;
		for (Tuple2d p : points) {
			double d = Math.hypot(p.x - cx, p.y - cy) - radius;
			sum += d * d;
		}
		return new CircleFit(cx, cy, radius, Math.sqrt(sum / points.size()));
	}

	/** Solves a 3×3 system by Gaussian elimination with pivoting; null when singular. */
	static double[] solve(double[][] a, double[] b) {
		double[][] m = new double[3][4];
		for (int i = 0; i < 3; i++) {
			System.arraycopy(a[i], 0, m[i], 0, 3);
			m[i][3] = b[i];
		}
		for (int col = 0; col < 3; col++) {
			int pivot = col;
			for (int row = col + 1; row < 3; row++) {
				if (Math.abs(m[row][col]) > Math.abs(m[pivot][col])) {
					pivot = row;
				}
			}
			if (Math.abs(m[pivot][col]) < 1e-14) {
				return null;
			}
			double[] t = m[col];
			m[col] = m[pivot];
			m[pivot] = t;
			for (int row = 0; row < 3; row++) {
				if (row == col) {
					continue;
				}
				double f = m[row][col] / m[col][col];
				for (int k = col; k < 4; k++) {
					m[row][k] -= f * m[col][k];
				}
			}
		}
		return new double[] { m[0][3] / m[0][0], m[1][3] / m[1][1], m[2][3] / m[2][2] };
	}
}

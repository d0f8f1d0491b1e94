package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3d;

import model.Vector3;

/**
 * The axis of a cylinder from the normals of its surface: the direction closest to perpendicular to all of
 * them (the eigenvector of the smallest eigenvalue of the sum of n·nᵀ).
 */
public class BoundingFit {
	/** the fitted axis (unit length) */
	public final Vector3 axis;
	/** how far the normals are from perpendicular to the axis (smallest eigenvalue over the count) */
	public final double residual;

	private BoundingFit(Vector3 axis, double residual) {
		this.axis = axis;
		this.residual = residual;
	}

	/**
	 * @param normals the surface normals ({@link Tuple3d}s)
	 * @param minimum fewest normals needed
	 * @param undirected unused sign of the normals (the fit does not depend on it)
	 * @return the fit, null with too few normals
	 */
	public static BoundingFit fit(List<?> normals, int minimum, boolean undirected) {
		if (normals == null || normals.size() < Math.max(2, minimum)) {
			return null;
		}
		double[][] m = new double[3][3];
		int n = 0;
		for (Object o : normals) {
			if (!(o instanceof Tuple3d)) {
				continue;
			}
			Tuple3d t = (Tuple3d) o;
			double[] v = { t.x, t.y, t.z };
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					m[i][j] += v[i] * v[j];
				}
			}
			n++;
		}
		if (n < Math.max(2, minimum)) {
			return null;
		}
		double[] values = new double[3];
		double[][] vectors = new double[3][3];
		eigen(m, values, vectors);
		int smallest = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] < values[smallest]) {
				smallest = i;
			}
		}
		Vector3 axis = new Vector3(vectors[0][smallest], vectors[1][smallest], vectors[2][smallest]);
		axis.normalize();
		return new BoundingFit(axis, values[smallest] / n);
	}

	/**
	 * Eigenvalues and eigenvectors (columns) of a symmetric 3×3 matrix by Jacobi rotations.
	 */
	static void eigen(double[][] matrix, double[] values, double[][] vectors) {
		double[][] a = new double[3][3];
		for (int i = 0; i < 3; i++) {
			a[i] = matrix[i].clone();
			for (int j = 0; j < 3; j++) {
				vectors[i][j] = i == j ? 1 : 0;
			}
		}
		for (int sweep = 0; sweep < 50; sweep++) {
			double off = Math.abs(a[0][1]) + Math.abs(a[0][2]) + Math.abs(a[1][2]);
			if (off < 1e-15) {
				break;
			}
			for (int p = 0; p < 2; p++) {
				for (int q = p + 1; q < 3; q++) {
					if (Math.abs(a[p][q]) < 1e-300) {
						continue;
					}
					double theta = (a[q][q] - a[p][p]) / (2 * a[p][q]);
					double t = Math.signum(theta) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
					if (theta == 0) {
						t = 1;
					}
					double c = 1 / Math.sqrt(t * t + 1);
					double s = t * c;
					for (int k = 0; k < 3; k++) {
						double akp = a[k][p];
						double akq = a[k][q];
						a[k][p] = c * akp - s * akq;
						a[k][q] = s * akp + c * akq;
					}
					for (int k = 0; k < 3; k++) {
						double apk = a[p][k];
						double aqk = a[q][k];
						a[p][k] = c * apk - s * aqk;
						a[q][k] = s * apk + c * aqk;
					}
					for (int k = 0; k < 3; k++) {
						double vkp = vectors[k][p];
						double vkq = vectors[k][q];
						vectors[k][p] = c * vkp - s * vkq;
						vectors[k][q] = s * vkp + c * vkq;
					}
				}
			}
		}
		for (int i = 0; i < 3; i++) {
			values[i] = a[i][i];
		}
	}
}

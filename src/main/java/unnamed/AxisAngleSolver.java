package unnamed;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

import model.Matrix4;

/**
 * Joins transforms given as double or float matrices.
 */
public final class AxisAngleSolver {
	private AxisAngleSolver() {
	}

	/**
	 * @param matrices double ({@code Matrix4d}) or float ({@code Matrix4f}) matrices, applied from the right; nulls are left out
	 * @return the product of the matrices
	 */
	public static Matrix4 combine(Object[] matrices) {
		Matrix4d[] doubles = new Matrix4d[matrices.length];
		for (int i = 0; i < matrices.length; i++) {
			Object m = matrices[i];
			if (m instanceof Matrix4d) {
				doubles[i] = (Matrix4d) m;
			} else if (m instanceof Matrix4f) {
				doubles[i] = new Matrix4((Matrix4f) m);
			} else if (m != null) {
				throw new IllegalArgumentException("not a matrix: " + m.getClass().getName());
			}
		}
		return Clock.combine(doubles);
	}
}

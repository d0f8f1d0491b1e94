package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3f;

import model.Matrix4;
import model.Point32;

/** Matrix operations on the model types. */
public final class MatrixOps {

	private MatrixOps() {
	}

	/** The point moved by the matrix (rotation, scale and translation). */
	public static Point32 transform(Tuple3f point, Matrix4 matrix) {
		Point3d p = new Point3d(point.x, point.y, point.z);
		matrix.transform(p);
		return new Point32(p);
	}
}

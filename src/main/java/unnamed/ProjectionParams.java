package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

import model.Matrix4;
import model.Vector3;

/**
 * A bounded perspective projection: a camera at {@code eye} looking along {@code axis} with {@code up}
 * up, seeing half angles {@code halfAngleX} / {@code halfAngleY} (radians) to the sides of the axis, from
 * {@code near} to {@code far} in front of it.
 */
public class ProjectionParams {

	private final Point3d eye;

	private final Vector3 axis;

	private final Vector3 up;

	private final double halfAngleX;

	private final double halfAngleY;

	private final double near;

	private final double far;

	private final Matrix4 view;

	public ProjectionParams(Point3d eye, Vector3 axis, Vector3 up, double halfAngleX, double halfAngleY, double near,
			double far) {
		this.eye = new Point3d(eye);
		this.axis = new Vector3(axis);
		this.up = new Vector3(up);
		this.halfAngleX = halfAngleX;
		this.halfAngleY = halfAngleY;
		this.near = near;
		this.far = far;
		this.view = VectorOps.lookAt(eye, up, axis);
	}

	public Point3d getEye() {
		return eye;
	}

	public Vector3 getAxis() {
		return axis;
	}

	/** The transform from world into camera space (the camera looks down -z). */
	public Matrix4 getView() {
		return view;
	}

	/** Whether the point is seen: within the depth range and the angles, widened by {@code margin} radians. */
	public boolean contains(Tuple3d point, double margin) {
		final Point3d p = new Point3d(point);
		view.transform(p);
		final double depth = -p.z;
		if (depth < near || depth > far) {
			return false;
		}
		return Math.abs(Math.atan2(p.x, depth)) <= halfAngleX + margin
				&& Math.abs(Math.atan2(p.y, depth)) <= halfAngleY + margin;
	}
}

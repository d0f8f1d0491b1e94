package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

import model.Point32;
import model.Vector3;

/**
 * A right-handed frame in world coordinates: an origin and three unit axes. The third axis is the normal of
 * the frame's plane, the first one lies in the plane.
 */
public class CoordSystem {
	private final Point32 origin = new Point32();
	private final Vector3 xAxis = new Vector3(1, 0, 0);
	private final Vector3 yAxis = new Vector3(0, 1, 0);
	private final Vector3 zAxis = new Vector3(0, 0, 1);

	public void setOrigin(Tuple3d origin) {
		this.origin.set(origin);
	}

	/**
	 * Sets the axes from the normal and a direction in the plane (made perpendicular to the normal).
	 *
	 * @param flipNormal turn the normal round
	 * @param flipDirection turn the in-plane direction round
	 */
	public void setAxes(Vector3d normal, Vector3d direction, boolean flipNormal, boolean flipDirection) {
		Vector3d z = new Vector3d(normal);
		z.normalize();
		if (flipNormal) {
			z.negate();
		}
		Vector3d x = new Vector3d(direction);
		x.scaleAdd(-x.dot(z), z, x);
		if (x.length() < 1e-12) {
			x = Math.abs(z.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0);
			x.scaleAdd(-x.dot(z), z, x);
		}
		x.normalize();
		if (flipDirection) {
			x.negate();
		}
		Vector3d y = new Vector3d();
		y.cross(z, x);
		zAxis.set(z);
		xAxis.set(x);
		yAxis.set(y);
	}

	public Point32 getOrigin() {
		return new Point32(origin);
	}

	public Vector3 getXAxis() {
		return new Vector3(xAxis);
	}

	public Vector3 getYAxis() {
		return new Vector3(yAxis);
	}

	public Vector3 getZAxis() {
		return new Vector3(zAxis);
	}

	/** The coordinates of a world point in this frame. */
	public Point3d toLocal(Tuple3d world) {
		double dx = world.x - origin.x;
		double dy = world.y - origin.y;
		double dz = world.z - origin.z;
		return new Point3d(dx * xAxis.x + dy * xAxis.y + dz * xAxis.z, dx * yAxis.x + dy * yAxis.y + dz * yAxis.z,
				dx * zAxis.x + dy * zAxis.y + dz * zAxis.z);
	}

	/** The world point of coordinates given in this frame. */
	public Point32 toWorld(double u, double v, double w) {
		return new Point32(origin.x + u * xAxis.x + v * yAxis.x + w * zAxis.x,
				origin.y + u * xAxis.y + v * yAxis.y + w * zAxis.y, origin.z + u * xAxis.z + v * yAxis.z + w * zAxis.z);
	}
}

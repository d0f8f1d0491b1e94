package app.calibration;

import java.util.Locale;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;

import model.Matrix4;

/**
 * A camera pose found by a calibration: rotation and translation, the id of the scan it was found in,
 * the number of feature matches that support it and its error (the share of matches that do not fit
 * it; negative when unknown).
 */
public class PoseEstimate {

	private final Matrix3d rotation = new Matrix3d();

	private final Vector3d translation = new Vector3d();

	private int id = -1;

	private int count;

	private double error = -1D;

	/** The pose of a 4x4 matrix (its rotation part is taken as it is). */
	public PoseEstimate(Matrix4 matrix) {
		matrix.getRotationScale(rotation);
		matrix.get(translation);
	}

	/**
	 * A pose as a calibration found it.
	 *
	 * @param rotation    3x3 rotation
	 * @param translation translation
	 * @param id          the scan id
	 * @param count       supporting matches
	 * @param error       share of matches that do not fit, negative when unknown
	 */
	public PoseEstimate(Matrix3d rotation, Vector3d translation, int id, int count, double error) {
		this.rotation.set(rotation);
		this.translation.set(translation);
		this.id = id;
		this.count = count;
		this.error = error;
	}

	/** The pose as a 4x4 matrix. */
	public Matrix4 toMatrix() {
		final Matrix4 m = Matrix4.identity();
		m.setRotationScale(rotation);
		m.setTranslation(translation);
		return m;
	}

	public Vector3d getTranslation() {
		return new Vector3d(translation);
	}

	public Matrix3d getRotation() {
		return new Matrix3d(rotation);
	}

	/**
	 * Whether the pose can be used: at least {@code minCount} supporting matches and, when
	 * {@code maxError} is not negative, an error of at most {@code maxError}.
	 */
	public boolean isValid(int minCount, double maxError) {
		if (count < minCount) {
			return false;
		}
		return maxError < 0D || (error >= 0D && error <= maxError);
	}

	/** The pose halfway between two poses: mean translation, rotation halfway (quaternion interpolation). */
	public static Matrix4 combine(Matrix4 a, Matrix4 b) {
		final Quat4d qa = new Quat4d();
		final Quat4d qb = new Quat4d();
		a.get(qa);
		b.get(qb);
		qa.interpolate(qb, 0.5D);
		final Vector3d ta = new Vector3d();
		final Vector3d tb = new Vector3d();
		a.get(ta);
		b.get(tb);
		ta.add(tb);
		ta.scale(0.5D);
		final Matrix4 m = Matrix4.identity();
		m.setRotation(qa);
		m.setTranslation(ta);
		return m;
	}

	/** The angle of the rotation between two poses, in degrees. */
	public static double angleBetween(Matrix4 a, Matrix4 b) {
		final Quat4d qa = new Quat4d();
		final Quat4d qb = new Quat4d();
		a.get(qa);
		b.get(qb);
		final double dot = Math.abs(qa.x * qb.x + qa.y * qb.y + qa.z * qb.z + qa.w * qb.w);
		return Math.toDegrees(2D * Math.acos(Math.min(1D, dot)));
	}

	/** The translation and the rotation angles (x, y, z, in degrees) as text. */
	public String describe() {
		final double ry = Math.asin(Math.max(-1D, Math.min(1D, -rotation.m20)));
		final double rx = Math.atan2(rotation.m21, rotation.m22);
		final double rz = Math.atan2(rotation.m10, rotation.m00);
		return String.format(Locale.ROOT, "t=(%.4f, %.4f, %.4f) r=(%.3f, %.3f, %.3f) id=%d n=%d", translation.x,
				translation.y, translation.z, Math.toDegrees(rx), Math.toDegrees(ry), Math.toDegrees(rz), id, count);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getError() {
		return error;
	}

	@Override
	public String toString() {
		return describe();
	}
}

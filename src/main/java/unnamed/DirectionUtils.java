package unnamed;

import java.util.List;

import model.Vector32;

/**
 * Lists of candidate directions: adding without repeats, and cones of directions around one.
 */
public final class DirectionUtils {
	/** cosine above which two directions count as the same (1 degree) */
	static final double SAME = Math.cos(Math.toRadians(1.0));

	private DirectionUtils() {
	}

	/**
	 * Adds a direction (made unit length) unless the list holds it already.
	 *
	 * @param undirected whether opposite directions count as the same
	 */
	public static void add(Vector32 direction, List<Vector32> directions, boolean undirected) {
		Vector32 d = new Vector32(direction);
		if (d.length() == 0) {
			return;
		}
		d.normalize();
		for (Vector32 existing : directions) {
			double dot = existing.dot(d);
			if (dot >= SAME || (undirected && -dot >= SAME)) {
				return;
			}
		}
		directions.add(d);
	}

	/**
	 * Directions on cones around a direction (the z axis when null): for each ring k = 1..order the angle
	 * k/order of {@code angle}, with 8k directions round the ring; the direction itself first.
	 *
	 * @param withCentre whether the centre direction is included
	 */
	public static Vector32[] sample(int order, Vector32 direction, double angle, boolean withCentre) {
		Vector32 axis = direction == null ? new Vector32(0f, 0f, 1f) : new Vector32(direction);
		axis.normalize();
		Vector32 helper = Math.abs(axis.z) < 0.9f ? new Vector32(0f, 0f, 1f) : new Vector32(1f, 0f, 0f);
		Vector32 u = new Vector32();
		u.cross(helper, axis);
		u.normalize();
		Vector32 v = new Vector32();
		v.cross(axis, u);
		int rings = Math.max(0, order);
		int total = withCentre ? 1 : 0;
		for (int k = 1; k <= rings; k++) {
			total += 8 * k;
		}
		Vector32[] result = new Vector32[total];
		int n = 0;
		if (withCentre) {
			result[n++] = new Vector32(axis);
		}
		for (int k = 1; k <= rings; k++) {
			double theta = angle * k / rings;
			int count = 8 * k;
			for (int i = 0; i < count; i++) {
				double phi = 2 * Math.PI * i / count;
				double c = Math.cos(theta);
				double s = Math.sin(theta);
				Vector32 d = new Vector32((float) (c * axis.x + s * (Math.cos(phi) * u.x + Math.sin(phi) * v.x)),
						(float) (c * axis.y + s * (Math.cos(phi) * u.y + Math.sin(phi) * v.y)),
						(float) (c * axis.z + s * (Math.cos(phi) * u.z + Math.sin(phi) * v.z)));
				d.normalize();
				result[n++] = d;
			}
		}
		return result;
	}
}

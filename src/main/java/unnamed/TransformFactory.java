package unnamed;

import java.util.Collection;

import org.jogamp.vecmath.Tuple3f;

/**
 * Builds bounds ({@link Transform}).
 */
public final class TransformFactory {

	private TransformFactory() {
	}

	/** The bounds of the points (empty bounds for none). */
	public static Transform fromPoints(Collection<? extends Tuple3f> points) {
		Transform bounds = new Transform();
		if (points != null) {
			for (Tuple3f point : points) {
				bounds.include(point);
			}
		}
		return bounds;
	}
}

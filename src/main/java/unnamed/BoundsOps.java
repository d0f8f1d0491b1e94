package unnamed;

import java.util.Collection;

import org.jogamp.vecmath.Tuple3f;

/** Bounding boxes of point sets. */
public final class BoundsOps {

	private BoundsOps() {
	}

	/** The box around the points (empty if there are none). */
	public static Transform of(Collection<? extends Tuple3f> points) {
		Transform bounds = new Transform();
		if (points != null) {
			for (Tuple3f p : points) {
				bounds.include(p);
			}
		}
		return bounds;
	}
}

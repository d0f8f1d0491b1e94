package unnamed;

import model.Point32;

/**
 * A local coordinate frame (u, v, w) placed in the world.
 */
public interface LocalFrame {

	/** @return the world point of local coordinates (u, v, w) */
	Point32 toGlobal(double u, double v, double w);
}

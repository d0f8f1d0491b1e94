package unnamed;

import org.jogamp.vecmath.Point3d;

/**
 * A closed body of a {@link Sketch} (a cutting box, a cylinder, a pipe): it tells which points lie inside.
 */
public interface Solid {

	/** @return whether the world point lies inside the body (border included) */
	boolean contains(Point3d point);
}

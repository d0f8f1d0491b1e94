package unnamed;

import model.Point32;
import model.Vector3;

/**
 * The circle fitted to a section loop: centre, normal of the section plane and diameter.
 */
public class LoopSample {
	public final Point32 center;
	public final Vector3 normal;
	public final double diameter;
	/** root mean square distance of the loop's points to the circle */
	public final double error;

	public LoopSample(Point32 center, Vector3 normal, double diameter, double error) {
		this.center = center;
		this.normal = normal;
		this.diameter = diameter;
		this.error = error;
	}
}

package unnamed;

import model.Point32;

/**
 * A point found by tracing a contour: the centre of the fitted section, with the fitted radius.
 */
public class ContourPoint {
	private final Point32 point;
	private final double radius;

	public ContourPoint(Point32 point, double radius) {
		this.point = point;
		this.radius = radius;
	}

	public Point32 getPoint() {
		return new Point32(point);
	}

	public double getRadius() {
		return radius;
	}
}

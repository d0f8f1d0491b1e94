package unnamed;

import model.Point2d2;

/**
 * Two ranges kept for one part name: the primary range and the secondary range (each as min/max in x/y).
 */
public class RangePair {
	private final Point2d2 primary;
	private final Point2d2 secondary;

	public RangePair(Point2d2 primary, Point2d2 secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	public Point2d2 getPrimary() {
		return primary;
	}

	public Point2d2 getSecondary() {
		return secondary;
	}
}

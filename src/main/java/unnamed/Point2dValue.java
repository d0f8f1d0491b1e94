package unnamed;

import model.Point2dBase;

/**
 * A point in the plane across a ray (coordinates along the ray's two cross axes).
 */
public class Point2dValue extends Point2dBase {
	private static final long serialVersionUID = 1L;

	public Point2dValue(double x, double y) {
		super(x, y);
	}
}

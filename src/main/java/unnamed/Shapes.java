package unnamed;

import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Outlines of planar parts as {@link Region}s in the plan (x, y of world points, or of the local points of a
 * frame when one is given).
 */
public final class Shapes {

	/** corners of the polygon that stands for a circle */
	static final int CIRCLE_SEGMENTS = 64;

	private Shapes() {
	}

	/** The polygon through the points; with a frame, in its local coordinates, else in world x, y. */
	public static Region polygon(List<? extends Tuple3f> points, Values frame) {
		Path2D.Double path = new Path2D.Double();
		if (points != null) {
			for (Tuple3f p : points) {
				Tuple3d q = frame == null ? new model.Point32(p) : frame.toLocal(p.x, p.y, p.z);
				if (path.getCurrentPoint() == null) {
					path.moveTo(q.x, q.y);
				} else {
					path.lineTo(q.x, q.y);
				}
			}
			if (path.getCurrentPoint() != null) {
				path.closePath();
			}
		}
		return new Region(new Area(path));
	}

	/** The rectangle of the given length (along u) and width (along v) centred on the frame origin. */
	public static Region rectangle(Values frame, double length, double width) {
		return new Region(rectangleArea(frame, length, width, null));
	}

	/** The circle of the given radius around the frame origin, in the frame plane. */
	public static Region circle(Values frame, double radius) {
		return new Region(circleArea(frame, radius, null));
	}

	/**
	 * The rectangle of frame b seen in the local plane of the frame {@code inverseA} maps to (the inverse of
	 * frame a), combined with the rectangle of a there: their union or, if {@code union} is false, their
	 * overlap.
	 */
	public static Region rectangleBetween(Values b, double lengthB, double widthB, Values inverseA, double lengthA,
			double widthA, boolean union) {
		Area area = rectangleArea(b, lengthB, widthB, inverseA);
		return combine(area, rectangleArea(null, lengthA, widthA, null), union);
	}

	/** As {@link #rectangleBetween} for two circles. */
	public static Region circleBetween(Values b, double radiusB, Values inverseA, double radiusA, boolean union) {
		Area area = circleArea(b, radiusB, inverseA);
		return combine(area, circleArea(null, radiusA, null), union);
	}

	private static Region combine(Area area, Area other, boolean union) {
		if (union) {
			area.add(other);
		} else {
			area.intersect(other);
		}
		return new Region(area);
	}

	private static Area rectangleArea(Values frame, double length, double width, Values then) {
		double[][] local = { { -0.5 * length, -0.5 * width }, { 0.5 * length, -0.5 * width },
				{ 0.5 * length, 0.5 * width }, { -0.5 * length, 0.5 * width } };
		return outline(local, frame, then);
	}

	private static Area circleArea(Values frame, double radius, Values then) {
		double[][] local = new double[CIRCLE_SEGMENTS][];
		for (int i = 0; i < CIRCLE_SEGMENTS; i++) {
			double angle = 2.0 * Math.PI * i / CIRCLE_SEGMENTS;
			local[i] = new double[] { radius * Math.cos(angle), radius * Math.sin(angle) };
		}
		return outline(local, frame, then);
	}

	/** Local points of {@code frame} (none: as they are) mapped by {@code then} (none: as they are). */
	private static Area outline(double[][] local, Values frame, Values then) {
		Path2D.Double path = new Path2D.Double();
		for (int i = 0; i < local.length; i++) {
			Tuple3d p = frame == null ? new model.Point32(local[i][0], local[i][1], 0.0)
					: frame.toGlobal(local[i][0], local[i][1], 0.0);
			if (then != null) {
				p = then.toGlobal(p.x, p.y, p.z);
			}
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		path.closePath();
		return new Area(path);
	}
}

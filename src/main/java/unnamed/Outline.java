/*
 * Finds the centre of a set of plane points, the direction of their greatest spread from the
 * summed squared offsets, and how far the points reach along that direction and across it; the
 * constructor does all the work once.
 */
package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple2f;

import model.Point2d;
import model.Point2dBase;

/**
 * The outline of a set of plane points: their centre and the extents along their main (major) and
 * cross (minor) directions.
 */
public class Outline {
	private final Point2dBase center;
	private final Point2d majorStart;
	private final Point2d majorEnd;
	private final Point2d minorStart;
	private final Point2d minorEnd;

	public Outline(List<? extends Tuple2f> points) {
		double cx = 0;
		double cy = 0;
		for (Tuple2f p : points) {
			cx += p.x;
			cy += p.y;
		}
		// An empty list divides by 1 instead of 0, so the centre is (0,0) and every extent is
		// zero.
		int n = Math.max(1, points.size());
		cx /= n;
		cy /= n;
		double sxx = 0;
		double syy = 0;
		double sxy = 0;
		for (Tuple2f p : points) {
			double dx = p.x - cx;
			double dy = p.y - cy;
			sxx += dx * dx;
			syy += dy * dy;
			sxy += dx * dy;
		}
		// Angle of the main axis from the spread sums; for (0,0) and (2,2) the centre is (1,1),
		// sxx = syy = sxy = 2, so angle = 0.5·atan2(4, 0) = π/4.
		double angle = 0.5 * Math.atan2(2 * sxy, sxx - syy);
		double ux = Math.cos(angle);
		double uy = Math.sin(angle);
		// Starting at zero keeps the centre inside each extent.
		double minU = 0, maxU = 0, minV = 0, maxV = 0;
		for (Tuple2f p : points) {
			double dx = p.x - cx;
			double dy = p.y - cy;
			double u = dx * ux + dy * uy;
			// v is the offset along the axis turned 90° counter-clockwise.
			double v = -dx * uy + dy * ux;
			minU = Math.min(minU, u);
			maxU = Math.max(maxU, u);
			minV = Math.min(minV, v);
			maxV = Math.max(maxV, v);
		}
		center = new Point2dBase(cx, cy);
		majorStart = new Point2d(cx + minU * ux, cy + minU * uy);
		majorEnd = new Point2d(cx + maxU * ux, cy + maxU * uy);
		minorStart = new Point2d(cx - minV * uy, cy + minV * ux);
		minorEnd = new Point2d(cx - maxV * uy, cy + maxV * ux);
	}

	public Point2dBase getCenter() {
		return new Point2dBase(center);
	}

	public Point2d getMajorStart() {
		return new Point2d(majorStart);
	}

	public Point2d getMajorEnd() {
		return new Point2d(majorEnd);
	}

	public Point2d getMinorStart() {
		return new Point2d(minorStart);
	}

	public Point2d getMinorEnd() {
		return new Point2d(minorEnd);
	}
}

package files;

import model.Point32;

/**
 * Decides whether a point goes into a point-cloud index.
 */
@FunctionalInterface
public interface PointFilter {

	/** @return whether the point is kept */
	boolean test(Point32 point);

	/** Keeps the points with finite coordinates (drops the invalid returns of a scanner). */
	PointFilter octreeFilterPointQuality = p -> Double.isFinite(p.x) && Double.isFinite(p.y) && Double.isFinite(p.z)
			&& !(p.x == 0 && p.y == 0 && p.z == 0);

	/** Keeps every point. */
	PointFilter ALL = p -> true;
}

package unnamed;

import java.nio.file.Path;
import java.util.List;

import javafx.util.Pair;
import model.Point32;
import model.Vector3;
import model.Vector32;

/**
 * Builds a cylinder from a seed point and an axis guess: the samples around the point are fitted along the
 * guessed axis and the directions of a cone around it; the fit with the most sections wins.
 */
public final class FaceBuilder {
	private FaceBuilder() {
	}

	/**
	 * @param angle half angle of the cone of directions tried around the axis
	 * @param width expected radius
	 * @param environment the point data
	 * @param limits the accepted radii
	 * @return the cylinder (not yet added to the book), null when none fits
	 */
	public static AreaTarget build(Point32 start, Vector3 axis, double angle, double width, List<Obstacle> environment,
			List<Constraint> constraints, Book book, Document3 document, boolean closed, int count, Path path,
			String suffix, Limits limits, LoadOptions log, String indent) {
		List<Sample> samples = IntPool.buildAround(start, book, SliceMath.computeRadius(width), null, environment,
				constraints, closed, count, SampleNode::new, 1, null);
		if (samples.isEmpty()) {
			return null;
		}
		Vector32 guess = new Vector32(axis);
		ContourSet best = null;
		for (Vector32 direction : DirectionUtils.sample(1, guess, angle, true)) {
			Ray ray = new Ray();
			ray.setOrigin(start);
			ray.setDirection(direction, true);
			ContourSet set = ShapeSlicer.buildContour(ray, width, SliceMath.computeMinSize(width), samples,
					"face" + suffix, SliceMath.computeMargin(width), SliceMath.computeDepth(width),
					SliceMath.computeSpread(width), null, false, null, SliceMath.computeMargin(width),
					Environment.angleLimit);
			if (set == null || set.getPair() == null) {
				continue;
			}
			if (limits != null && !limits.accepts(set.getPair().getValue())) {
				continue;
			}
			if (best == null || set.getPoints().size() > best.getPoints().size()) {
				best = set;
			}
		}
		if (best == null) {
			return null;
		}
		Pair<Point32[], Double> pair = best.getPair();
		if (log != null) {
			log.write("face", indent + best.getPoints().size() + " sections, radius " + pair.getValue(), false);
		}
		return ShapeSlicer.createAreaFromPoints(pair.getKey()[0], pair.getKey()[1], book, pair.getValue());
	}
}

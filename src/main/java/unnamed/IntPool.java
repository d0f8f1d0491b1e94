package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.jogamp.vecmath.Point3d;

import model.Point32;
import shapes.ShapeSource;

/**
 * Collects the samples of a scan: the samples of the environment's point data ({@link SampleCloud}s) that lie
 * in the given regions, thinned to one sample per cube of the step size, each made by the factory.
 */
public final class IntPool {
	private IntPool() {
	}

	/**
	 * @param shapes the regions samples are taken in
	 * @param obstacles the environment (its point data give the samples)
	 * @param count most samples kept (0: no limit)
	 * @param factory makes the kept sample from a data sample
	 * @param step edge of the cubes of the thinning (0: no thinning)
	 * @param mode 1: each sample once, else samples on the border of two regions count for each
	 */
	public static List<Sample> build(List<ShapeSource> shapes, List<Obstacle> obstacles, List<Constraint> constraints,
			Book book, boolean closed, int count, Object tag, int level, Function<Sample, ? extends Sample> factory,
			Map<Node2, Node2> pointFilter, double step, int mode) {
		List<Sample> result = new ArrayList<>();
		if (shapes == null || obstacles == null) {
			return result;
		}
		Set<Long> taken = new HashSet<>();
		for (Obstacle obstacle : obstacles) {
			if (!(obstacle instanceof SampleCloud)) {
				continue;
			}
			for (Sample s : ((SampleCloud) obstacle).getSamples()) {
				Point3d p = new Point3d(s.getX(), s.getY(), s.getZ());
				int hits = 0;
				for (ShapeSource shape : shapes) {
					if (shape.contains(p)) {
						hits++;
					}
				}
				if (hits == 0 || (step > 0 && !taken.add(cell(p, step)))) {
					continue;
				}
				for (int h = 0; h < (mode == 1 ? 1 : hits) && (count <= 0 || result.size() < count); h++) {
					result.add(factory.apply(s));
				}
				if (count > 0 && result.size() >= count) {
					return result;
				}
			}
		}
		return result;
	}

	/** The samples within {@code radius} of a point (see {@link #build}). */
	public static List<Sample> buildAround(Point32 center, Book book, double radius, Object tag,
			List<Obstacle> obstacles, List<Constraint> constraints, boolean closed, int count,
			Function<Sample, ? extends Sample> factory, int mode, Map<Node2, Node2> pointFilter) {
		List<ShapeSource> shapes = new ArrayList<>();
		shapes.add(new ShapeSource((Solid) p -> p.distance(center) <= radius));
		return build(shapes, obstacles, constraints, book, closed, count, tag, 0, factory, pointFilter, 0, mode);
	}

	static long cell(Point3d p, double step) {
		long x = (long) Math.floor(p.x / step) & 0x1FFFFF;
		long y = (long) Math.floor(p.y / step) & 0x1FFFFF;
		long z = (long) Math.floor(p.z / step) & 0x1FFFFF;
		return (x << 42) | (y << 21) | z;
	}
}

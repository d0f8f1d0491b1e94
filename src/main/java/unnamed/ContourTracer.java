package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Traces the section of a cylinder in one slab across a ray: a circle fitted to the slab's points (given in
 * the ray's cross coordinates); it is kept when its radius fits the expected one.
 */
public class ContourTracer {
	private final Ray ray;
	private final double cx;
	private final double cy;
	private final double radius;

	private ContourTracer(Ray ray, double cx, double cy, double radius) {
		this.ray = new Ray(ray);
		this.cx = cx;
		this.cy = cy;
		this.radius = radius;
	}

	/**
	 * @param minSize smallest radius accepted
	 * @param minWidth smallest spread of the points accepted (their extent in both cross directions)
	 * @param coordinates the slab's points in the ray's cross coordinates
	 * @param indices the samples the points come from (same order)
	 * @param limit most points used (the first ones)
	 * @param width the expected radius (0 or less: none)
	 * @param path folder the points are written to (null: none)
	 * @param spread largest difference between the fitted and the expected radius
	 * @param angleLimit smallest angle (radians) the points must cover round the fitted centre
	 * @return the trace, null when no fitting circle was found
	 */
	public static ContourTracer trace(Ray ray, double minSize, double minWidth, List<Point2dValue> coordinates,
			List<Integer> indices, double limit, double width, Path path, String name, boolean strict, Object tag,
			double step, double depth, double spread, double angleLimit) {
		if (coordinates == null || coordinates.size() < 3) {
			return null;
		}
		List<Point2dValue> used = coordinates.size() > limit && limit > 0
				? new ArrayList<>(coordinates.subList(0, (int) limit))
				: coordinates;
		if (path != null) {
			write(path.resolve(name + ".txt"), used);
		}
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (Point2dValue p : used) {
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
			minY = Math.min(minY, p.y);
			maxY = Math.max(maxY, p.y);
		}
		if (maxX - minX < minWidth && maxY - minY < minWidth) {
			return null;
		}
		CircleFit fit = CircleFit.fit(used);
		if (fit == null || fit.radius < minSize) {
			return null;
		}
		if (width > 0 && Math.abs(fit.radius - width) > spread) {
			return null;
		}
		if (strict && fit.error > depth) {
			return null;
		}
		if (coveredAngle(used, fit.cx, fit.cy) < angleLimit) {
			return null;
		}
		return new ContourTracer(ray, fit.cx, fit.cy, fit.radius);
	}

	/** Largest angle round the centre covered by the points (2π minus the widest gap between them). */
	static double coveredAngle(List<Point2dValue> points, double cx, double cy) {
		double[] angles = new double[points.size()];
		for (int i = 0; i < angles.length; i++) {
			angles[i] = Math.atan2(points.get(i).y - cy, points.get(i).x - cx);
		}
		java.util.Arrays.sort(angles);
		double gap = angles[0] + 2 * Math.PI - angles[angles.length - 1];
		for (int i = 1; i < angles.length; i++) {
			gap = Math.max(gap, angles[i] - angles[i - 1]);
		}
		return 2 * Math.PI - gap;
	}

	private static void write(Path file, List<Point2dValue> points) {
		try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			for (Point2dValue p : points) {
				w.write(p.x + " " + p.y + "\n");
			}
		} catch (IOException e) {
			Log.logger.warn("contour points " + file + ": " + e.getMessage());
		}
	}

	public double getRadius() {
		return radius;
	}

	/** The world point at cross offsets from the fitted centre, with the fitted radius. */
	public ContourPoint pointAt(double du, double dv) {
		return new ContourPoint(ray.point(cx + du, cy + dv, 0.0), radius);
	}
}

package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import javafx.util.Pair;
import model.Point32;
import model.XyPoint;

/**
 * The sections of a cylinder along a ray: the samples are cut into slabs across the ray, a circle is traced in
 * each slab ({@link ContourTracer}), and a line through the circle centres gives the cylinder's two hubs and
 * its radius ({@link #getPair()}).
 */
public class ContourSet {
	private final Ray ray;
	private final String name;
	private final double width;
	private final double minSize;
	private final double sampleStep;
	private final double spacing;
	private final List<Sample> samples;
	private boolean strict;
	private XyPoint anchor;
	private final List<ContourPoint> contour = new ArrayList<>();
	private Pair<Point32[], Double> pair;

	/**
	 * @param width expected radius (0 or less: any)
	 * @param minSize smallest radius traced
	 * @param sampleStep spacing of the samples
	 * @param spacing distance between the slabs
	 */
	public ContourSet(Ray ray, String name, double width, double minSize, double sampleStep, double spacing,
			List<Sample> samples) {
		this.ray = new Ray(ray);
		this.name = name;
		this.width = width;
		this.minSize = minSize;
		this.sampleStep = sampleStep;
		this.spacing = spacing;
		this.samples = samples;
	}

	/** Whether sections whose points stray from the circle (more than the depth) are refused. */
	public void setFlag(boolean strict) {
		this.strict = strict;
	}

	/** The point the scan started from (cross coordinates), null for none. */
	public void setPoint(XyPoint anchor) {
		this.anchor = anchor;
	}

	public XyPoint getPoint() {
		return anchor;
	}

	/**
	 * Traces the sections and fits the cylinder.
	 *
	 * @param size thickness of a slab
	 * @param depth largest scatter of the points of a section (strict mode)
	 * @param spread largest difference of a section's radius to the expected one
	 * @param angle smallest angle the points of a section must cover
	 */
	public void configure(double size, double depth, double spread, java.nio.file.Path path, double angle,
			XyPoint anchor) {
		this.anchor = anchor;
		contour.clear();
		pair = null;
		if (samples == null || samples.isEmpty() || size <= 0) {
			return;
		}
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		double[] along = new double[samples.size()];
		for (int i = 0; i < along.length; i++) {
			Sample s = samples.get(i);
			along[i] = ray.project(s.getX(), s.getY(), s.getZ());
			min = Math.min(min, along[i]);
			max = Math.max(max, along[i]);
		}
		double step = spacing > 0 ? spacing : size;
		int slab = 0;
		for (double at = min + size / 2; at <= max; at += step, slab++) {
			List<Point2dValue> coordinates = new ArrayList<>();
			List<Integer> indices = new ArrayList<>();
			for (int i = 0; i < samples.size(); i++) {
				if (Math.abs(along[i] - at) <= size / 2) {
					Sample s = samples.get(i);
					coordinates.add(new Point2dValue(ray.height(s.getX(), s.getY(), s.getZ()),
							ray.offset(s.getX(), s.getY(), s.getZ())));
					indices.add(i);
				}
			}
			Ray slabRay = new Ray(ray);
			slabRay.setOrigin(ray.point(0, 0, at));
			ContourTracer tracer = ContourTracer.trace(slabRay, minSize, minSize, coordinates, indices,
					Environment.count, width, path, name + "_" + slab, strict, null, sampleStep, depth, spread, angle);
			if (tracer != null) {
				contour.add(tracer.pointAt(0, 0));
			}
		}
		if (contour.size() < 2) {
			return;
		}
		List<Point32> centres = new ArrayList<>();
		double radius = 0;
		for (ContourPoint p : contour) {
			centres.add(p.getPoint());
			radius += p.getRadius();
		}
		radius /= contour.size();
		Ray axis = RayFitter.fit(centres);
		if (axis == null) {
			return;
		}
		Point32 first = centres.get(0);
		Point32 last = centres.get(centres.size() - 1);
		Point32 hub1 = axis.point(0, 0, axis.distance(first));
		Point32 hub2 = axis.point(0, 0, axis.distance(last));
		pair = new Pair<>(new Point32[] { hub1, hub2 }, radius);
	}

	/** The hubs and the radius of the fitted cylinder, null when no cylinder was found. */
	public Pair<Point32[], Double> getPair() {
		return pair;
	}

	/** The centres of the traced sections. */
	public List<Point32> getPoints() {
		List<Point32> points = new ArrayList<>();
		for (ContourPoint p : contour) {
			points.add(p.getPoint());
		}
		return points;
	}

	/** Writes the section centres with their radii ({@code kind} 0) or the hubs and radius (1). */
	public void addText(String file, int kind) {
		try (Writer w = Files.newBufferedWriter(Paths.get(file), StandardCharsets.UTF_8)) {
			if (kind == 0) {
				for (ContourPoint p : contour) {
					Point32 c = p.getPoint();
					w.write(c.x + " " + c.y + " " + c.z + " " + p.getRadius() + "\n");
				}
			} else if (pair != null) {
				for (Point32 h : pair.getKey()) {
					w.write(h.x + " " + h.y + " " + h.z + "\n");
				}
				w.write(pair.getValue() + "\n");
			}
		} catch (IOException e) {
			Log.logger.warn("contour text " + file + ": " + e.getMessage());
		}
	}

	/** Draws the samples seen from the side of the ray ({@code kind} 0) or along it (1) into a PNG file. */
	public void addImage(String file, int kind) {
		int size = 400;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		if (samples != null && !samples.isEmpty()) {
			double[] xs = new double[samples.size()];
			double[] ys = new double[samples.size()];
			double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
			for (int i = 0; i < samples.size(); i++) {
				Sample s = samples.get(i);
				xs[i] = kind == 0 ? ray.project(s.getX(), s.getY(), s.getZ()) : ray.height(s.getX(), s.getY(), s.getZ());
				ys[i] = kind == 0 ? ray.height(s.getX(), s.getY(), s.getZ()) : ray.offset(s.getX(), s.getY(), s.getZ());
				minX = Math.min(minX, xs[i]);
				maxX = Math.max(maxX, xs[i]);
				minY = Math.min(minY, ys[i]);
				maxY = Math.max(maxY, ys[i]);
			}
			double scale = (size - 1) / Math.max(1e-9, Math.max(maxX - minX, maxY - minY));
			int rgb = Color.WHITE.getRGB();
			for (int i = 0; i < xs.length; i++) {
				int x = (int) ((xs[i] - minX) * scale);
				int y = size - 1 - (int) ((ys[i] - minY) * scale);
				image.setRGB(Math.max(0, Math.min(size - 1, x)), Math.max(0, Math.min(size - 1, y)), rgb);
			}
		}
		try {
			ImageIO.write(image, "png", new File(file));
		} catch (IOException e) {
			Log.logger.warn("contour image " + file + ": " + e.getMessage());
		}
	}
}

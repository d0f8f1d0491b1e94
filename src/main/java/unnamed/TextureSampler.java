package unnamed;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import model.Point2d2;
import model.Point33;

/**
 * Samples the texture image of a planar part: the image lies in the plane of a frame, centred on its origin,
 * {@code scale} units per pixel (u to the right, v up). The bright pixels (brightness at least the threshold,
 * 0..1) inside a rectangle or ring around the origin give world points of the plane.
 */
public final class TextureSampler {

	/** at most this many samples along each side of the image */
	static final int MAX_STEPS = 200;

	private TextureSampler() {
	}

	/**
	 * Samples the rectangle of size {@code box} (u, v) centred on the origin moved by {@code offset} (null:
	 * not moved), restricted to the pixels inside {@code clip} (in pixels, null: the whole image).
	 */
	public static List<Point33> sampleRectangle(BufferedImage image, double scale, Values frame, double threshold,
			Rectangle2D clip, Point2d2 box, Point2d2 offset) {
		double cu = offset == null ? 0.0 : offset.x;
		double cv = offset == null ? 0.0 : offset.y;
		double halfU = 0.5 * box.x;
		double halfV = 0.5 * box.y;
		return sample(image, scale, frame, threshold, clip,
				(u, v) -> Math.abs(u - cu) <= halfU && Math.abs(v - cv) <= halfV);
	}

	/** Samples the ring between {@code innerRadius} and {@code radius} around the origin. */
	public static List<Point33> sampleCircle(BufferedImage image, double scale, Values frame, double threshold,
			Rectangle2D clip, double radius, double innerRadius) {
		return sample(image, scale, frame, threshold, clip, (u, v) -> {
			double r = Math.hypot(u, v);
			return r <= radius && r >= innerRadius;
		});
	}

	private interface Inside {
		boolean test(double u, double v);
	}

	private static List<Point33> sample(BufferedImage image, double scale, Values frame, double threshold,
			Rectangle2D clip, Inside inside) {
		List<Point33> points = new ArrayList<>();
		if (image == null || frame == null || scale <= 0.0) {
			return points;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		int step = Math.max(1, Math.max(width, height) / MAX_STEPS);
		for (int j = 0; j < height; j += step) {
			for (int i = 0; i < width; i += step) {
				if (clip != null && !clip.contains(i, j)) {
					continue;
				}
				double u = (i + 0.5 - 0.5 * width) * scale;
				double v = (0.5 * height - j - 0.5) * scale;
				if (!inside.test(u, v) || brightness(image.getRGB(i, j)) < threshold) {
					continue;
				}
				points.add(new Point33(frame.toGlobal(u, v, 0.0)));
			}
		}
		return points;
	}

	/** Brightness of an ARGB pixel, 0..1 (0 for transparent pixels). */
	static double brightness(int argb) {
		if ((argb >>> 24) == 0) {
			return 0.0;
		}
		int r = (argb >> 16) & 0xff;
		int g = (argb >> 8) & 0xff;
		int b = argb & 0xff;
		return (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;
	}
}

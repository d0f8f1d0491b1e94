package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Spatial filter over clip volumes: finds the clips whose axis-aligned bounds (widened by
 * {@link #threshold}) contain a point. With at least {@link #count} clips the bounds are put in a grid of
 * cells of {@link #size} units so that a point is only tested against the clips of its cell.
 * <p>
 * The bounds of a clip are {@code {minX, minY, minZ, maxX, maxY, maxZ}}, given by the bounds function or,
 * when none is given, by clips that implement {@link Bounded}; a clip without bounds matches everywhere.
 */
public class ClipFilter {

	/** Grid cell edge length (settings). */
	public static int size = 10;
	/** Number of clips from which the grid is used (settings). */
	public static int count = 16;
	/** Tolerance added to every side of the bounds (settings). */
	public static double threshold = 0.01;

	/** A clip that knows its bounds. */
	public interface Bounded {
		double[] getBounds();
	}

	private final List<Object> unbounded = new ArrayList<>();
	private final List<Object> items = new ArrayList<>();
	private final List<double[]> bounds = new ArrayList<>();
	private final double scale;
	private final double cell;
	private final double margin;
	private final Map<Long, List<Integer>> grid;

	/**
	 * @param clips    the clips
	 * @param scale    factor applied to the point coordinates before testing
	 * @param boundsOf bounds of a clip, or null to use {@link Bounded}
	 */
	public ClipFilter(List<?> clips, double scale, Function<Object, double[]> boundsOf) {
		this.scale = scale;
		this.cell = Math.max(size, 1e-9);
		this.margin = threshold;
		for (Object clip : clips) {
			double[] b = boundsOf != null ? boundsOf.apply(clip)
					: clip instanceof Bounded ? ((Bounded) clip).getBounds() : null;
			if (b == null) {
				unbounded.add(clip);
			} else {
				items.add(clip);
				bounds.add(new double[] { b[0] - margin, b[1] - margin, b[2] - margin,
						b[3] + margin, b[4] + margin, b[5] + margin });
			}
		}
		grid = items.size() >= count ? buildGrid() : null;
	}

	private Map<Long, List<Integer>> buildGrid() {
		Map<Long, List<Integer>> cells = new HashMap<>();
		for (int i = 0; i < bounds.size(); i++) {
			double[] b = bounds.get(i);
			for (long x = cellOf(b[0]); x <= cellOf(b[3]); x++)
				for (long y = cellOf(b[1]); y <= cellOf(b[4]); y++)
					for (long z = cellOf(b[2]); z <= cellOf(b[5]); z++)
						cells.computeIfAbsent(key(x, y, z), k -> new ArrayList<>()).add(i);
		}
		return cells;
	}

	private long cellOf(double v) {
		return (long) Math.floor(v / cell);
	}

	private static long key(long x, long y, long z) {
		return ((x & 0x1FFFFF) << 42) | ((y & 0x1FFFFF) << 21) | (z & 0x1FFFFF);
	}

	/** The clips containing the point (x, y, z), unbounded clips included. */
	public List<Object> select(double x, double y, double z) {
		double px = x * scale, py = y * scale, pz = z * scale;
		List<Object> result = new ArrayList<>(unbounded);
		List<Integer> candidates;
		if (grid != null) {
			candidates = grid.getOrDefault(key(cellOf(px), cellOf(py), cellOf(pz)), Collections.emptyList());
		} else {
			candidates = new ArrayList<>();
			for (int i = 0; i < items.size(); i++) candidates.add(i);
		}
		for (int i : candidates) {
			double[] b = bounds.get(i);
			if (px >= b[0] && px <= b[3] && py >= b[1] && py <= b[4] && pz >= b[2] && pz <= b[5]) {
				result.add(items.get(i));
			}
		}
		return result;
	}
}

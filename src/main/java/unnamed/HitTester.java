package unnamed;

import java.util.List;
import java.util.Set;

import org.jogamp.vecmath.Tuple3d;

/**
 * Finds the vertex or edge of a part under the mouse. Points are given in display coordinates; the view
 * shows them scaled by the zoom of its {@link Filter}, so the mouse is compared with the scaled points.
 */
public final class HitTester {

	private HitTester() {
	}

	/**
	 * Index of the vertex within {@code maximumDistance} pixels of the mouse, -1 if none.
	 *
	 * @param excluded indices not to hit (may be null)
	 * @param nearest  true: the nearest vertex in reach; false: the first one in reach
	 */
	public static int vertex(int mouseX, int mouseY, List<? extends Tuple3d> points, Set<Integer> excluded,
			boolean nearest, Filter filter, double maximumDistance) {
		if (points == null) {
			return -1;
		}
		double zoom = zoomOf(filter);
		int found = -1;
		double best = maximumDistance;
		for (int i = 0; i < points.size(); i++) {
			if (excluded != null && excluded.contains(i)) {
				continue;
			}
			Tuple3d p = points.get(i);
			double d = Math.hypot(p.x * zoom - mouseX, p.y * zoom - mouseY);
			if (d <= best) {
				if (!nearest) {
					return i;
				}
				found = i;
				best = d;
			}
		}
		return found;
	}

	/** The nearest vertex in reach, -1 if none. */
	public static int findNearest(int mouseX, int mouseY, List<? extends Tuple3d> points, Set<Integer> excluded,
			Filter filter, double maximumDistance) {
		return vertex(mouseX, mouseY, points, excluded, true, filter, maximumDistance);
	}

	/**
	 * Index of the edge (from point i to point i + 1, the last one closing the polygon) nearest to the mouse
	 * within {@code maximumDistance} pixels, -1 if none.
	 */
	public static int edge(int mouseX, int mouseY, List<? extends Tuple3d> points, Set<Integer> excluded,
			Filter filter, double maximumDistance) {
		if (points == null || points.size() < 2) {
			return -1;
		}
		double zoom = zoomOf(filter);
		int found = -1;
		double best = maximumDistance;
		int n = points.size();
		for (int i = 0; i < n; i++) {
			if (excluded != null && excluded.contains(i)) {
				continue;
			}
			Tuple3d a = points.get(i);
			Tuple3d b = points.get((i + 1) % n);
			double d = segmentDistance(mouseX, mouseY, a.x * zoom, a.y * zoom, b.x * zoom, b.y * zoom);
			if (d <= best) {
				found = i;
				best = d;
			}
		}
		return found;
	}

	/** Distance of the point (px, py) to the segment (ax, ay) - (bx, by). */
	static double segmentDistance(double px, double py, double ax, double ay, double bx, double by) {
		double dx = bx - ax;
		double dy = by - ay;
		double length2 = dx * dx + dy * dy;
		double t = length2 == 0.0 ? 0.0 : ((px - ax) * dx + (py - ay) * dy) / length2;
		t = Math.max(0.0, Math.min(1.0, t));
		return Math.hypot(ax + t * dx - px, ay + t * dy - py);
	}

	private static double zoomOf(Filter filter) {
		return filter == null ? 1.0 : filter.getZoom();
	}
}

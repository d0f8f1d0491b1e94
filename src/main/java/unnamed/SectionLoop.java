package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Point32;

/**
 * A closed section outline: its points in order round the loop (as the {@link SectionBuilder} gives them).
 */
public class SectionLoop {
	private final List<Point32> points;
	private final Point32 centroid;

	public SectionLoop(List<Point32> points) {
		this.points = new ArrayList<>(points);
		double cx = 0, cy = 0, cz = 0;
		for (Point32 p : points) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		int n = Math.max(1, points.size());
		this.centroid = new Point32(cx / n, cy / n, cz / n);
	}

	public List<Point32> getPoints() {
		return Collections.unmodifiableList(points);
	}

	public Point32 getCentroid() {
		return new Point32(centroid);
	}
}

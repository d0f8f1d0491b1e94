package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Point2d2;

/** The points of one cell of a {@link ClusterMap}, and their position (the rounded mean x). */
public class Cluster {

	private final int cell;
	private final List<Point2d2> points = new ArrayList<>();

	Cluster(int cell) {
		this.cell = cell;
	}

	/** Index of the cell of the map the cluster lies in. */
	public int getCell() {
		return cell;
	}

	void add(Point2d2 p) {
		points.add(p);
	}

	public List<Point2d2> getPoints() {
		return Collections.unmodifiableList(points);
	}

	/** The rounded mean x of the points (0 without points). */
	public int getPosition() {
		if (points.isEmpty()) {
			return 0;
		}
		double sum = 0;
		for (Point2d2 p : points) {
			sum += p.x;
		}
		return (int) Math.round(sum / points.size());
	}

	@Override
	public String toString() {
		return "cell " + cell + ": " + points.size() + " points at " + getPosition();
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

import model.Point32;
import model.Vector3;

/**
 * Estimates surface normals of the samples around a point: for each of the samples nearest to it, the normal
 * of the plane through its nearest neighbours (the eigenvector of the smallest eigenvalue of their covariance).
 */
public final class SurfaceProbe {
	/** neighbours of a sample used for its normal */
	static final int NEIGHBOURS = 8;

	private SurfaceProbe() {
	}

	/**
	 * @param origin the point probed around
	 * @param rangeFactor samples farther than {@code rangeFactor * cellSize} are not used
	 * @param limit most normals estimated (those of the samples nearest to the origin)
	 * @return the normals (unit {@link Vector3}s), null when there are too few samples
	 */
	public static List<Vector3> probe(Point32 origin, Book book, int rangeFactor, double cellSize,
			List<? extends Sample> samples, int limit) {
		if (samples == null || samples.size() < NEIGHBOURS + 1) {
			return null;
		}
		double range = rangeFactor * cellSize;
		List<Point32> near = new ArrayList<>();
		for (Sample s : samples) {
			Point32 p = s.getPoint();
			if (p.distance(origin) <= range) {
				near.add(p);
			}
		}
		if (near.size() < NEIGHBOURS + 1) {
			return null;
		}
		near.sort((a, b) -> Double.compare(a.distance(origin), b.distance(origin)));
		List<Vector3> normals = new ArrayList<>();
		for (int i = 0; i < Math.min(limit, near.size()); i++) {
			Point32 p = near.get(i);
			List<Point32> neighbours = new ArrayList<>(near);
			neighbours.sort((a, b) -> Double.compare(a.distance(p), b.distance(p)));
			Vector3 normal = planeNormal(neighbours.subList(0, NEIGHBOURS + 1));
			if (normal != null) {
				normals.add(normal);
			}
		}
		return normals;
	}

	/** Normal of the best plane through points, null when they are not spread in two directions. */
	static Vector3 planeNormal(List<Point32> points) {
		PrincipalAxes axes = new PrincipalAxes(points);
		double[] values = axes.values;
		double[][] vectors = axes.vectors;
		int smallest = 0;
		int largest = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] < values[smallest]) {
				smallest = i;
			}
			if (values[i] > values[largest]) {
				largest = i;
			}
		}
		int middle = 3 - smallest - largest;
		if (smallest == largest || values[middle] <= 1e-18) {
			return null;
		}
		Vector3 n = new Vector3(vectors[0][smallest], vectors[1][smallest], vectors[2][smallest]);
		n.normalize();
		return n;
	}
}

/*
 * Turns a closed outline into a triangle fan and measures distances to it. The constructor stores
 * the centroid of the outline points as vertex 0 and copies the points as vertices 1 to n.
 * computeIndices lists one triangle (0, i, i+1) per outline point, wrapping the last back to
 * vertex 1, and isValid and distance both walk that list. distance takes the smallest
 * triangleDistance, which projects onto a triangle's plane when the foot falls inside and
 * otherwise measures to the nearest edge.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import model.Point33;

/**
 * The surface inside a closed polyline (e.g. the points of a circle), as a fan of triangles around the
 * centroid of its points.
 */
public class PolylineInterpolator implements Surface {

	private final List<Point33> vertices = new ArrayList<>();

	/**
	 * @param outline the points of the polyline
	 * @param closedOutline whether the last point already repeats the first (it is then left out)
	 */
	public PolylineInterpolator(List<Point33> outline, boolean closedOutline) {
		// A closed outline of 5 points, whose last repeats the first, gives n = 4. A single point
		// is kept even when closedOutline is set.
		int n = outline.size() - (closedOutline && outline.size() > 1 ? 1 : 0);
		double x = 0, y = 0, z = 0;
		for (int i = 0; i < n; i++) {
			Point33 p = outline.get(i);
			x += p.x;
			y += p.y;
			z += p.z;
		}
		// An empty outline leaves only a centroid at the default Point33 and no outline vertices,
		// so isValid is false and there are no triangles.
		vertices.add(n == 0 ? new Point33() : new Point33(x / n, y / n, z / n));
		for (int i = 0; i < n; i++) {
			vertices.add(new Point33(outline.get(i)));
		}
	}

	@Override
	public List<Point33> getVertices() {
		return vertices;
	}

	@Override
	public List<Integer> computeIndices(boolean bothSides) {
		List<Integer> indices = new ArrayList<>();
		int n = vertices.size() - 1;
		for (int i = 1; i <= n; i++) {
			// With n = 4 the triangles are (0,1,2), (0,2,3), (0,3,4) and (0,4,1), the last closing
			// the fan.
			int next = i == n ? 1 : i + 1;
			indices.add(0);
			indices.add(i);
			indices.add(next);
			// The same triangle with the opposite winding, so its normal faces the other way.
			if (bothSides) {
				indices.add(0);
				indices.add(next);
				indices.add(i);
			}
		}
		return indices;
	}

	@Override
	public boolean isValid() {
		// The centroid plus at least three outline points are needed.
		if (vertices.size() < 4) {
			return false;
		}
		List<Integer> indices = computeIndices(false);
		for (int k = 0; k < indices.size(); k += 3) {
			// One triangle with a nonzero cross product, meaning nonzero area, is enough; an
			// outline whose points all lie on one line fails.
			if (normal(indices.get(k), indices.get(k + 1), indices.get(k + 2)).length() > 1e-12) {
				return true;
			}
		}
		return false;
	}

	@Override
	public double distance(double x, double y, double z) {
		// With no triangles the result stays positive infinity.
		double best = Double.POSITIVE_INFINITY;
		List<Integer> indices = computeIndices(false);
		for (int k = 0; k < indices.size(); k += 3) {
			best = Math.min(best, triangleDistance(new Point3d(x, y, z), point(indices.get(k)), point(indices.get(k + 1)),
					point(indices.get(k + 2))));
		}
		return best;
	}

	private Point3d point(int index) {
		Point33 p = vertices.get(index);
		return new Point3d(p.x, p.y, p.z);
	}

	private Vector3d normal(int a, int b, int c) {
		Point3d pa = point(a), pb = point(b), pc = point(c);
		Vector3d n = new Vector3d();
		n.cross(new Vector3d(pb.x - pa.x, pb.y - pa.y, pb.z - pa.z), new Vector3d(pc.x - pa.x, pc.y - pa.y, pc.z - pa.z));
		return n;
	}

	/** Distance of p to the triangle abc: to its plane if p projects inside it, else to its nearest edge. */
	static double triangleDistance(Point3d p, Point3d a, Point3d b, Point3d c) {
		Vector3d ab = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
		Vector3d ac = new Vector3d(c.x - a.x, c.y - a.y, c.z - a.z);
		Vector3d n = new Vector3d();
		n.cross(ab, ac);
		double length = n.length();
		// A degenerate triangle has no usable plane, so only its edges are measured.
		if (length > 1e-12) {
			n.scale(1.0 / length);
			Vector3d ap = new Vector3d(p.x - a.x, p.y - a.y, p.z - a.z);
			double d = ap.dot(n);
			Point3d q = new Point3d(p.x - d * n.x, p.y - d * n.y, p.z - d * n.z);
			// q is inside when, for all three edges, the cross product of the edge and the vector
			// to q points along n; an edge within 1e-12 still counts as inside.
			if (inside(q, a, b, n) && inside(q, b, c, n) && inside(q, c, a, n)) {
				return Math.abs(d);
			}
		}
		return Math.min(segmentDistance(p, a, b), Math.min(segmentDistance(p, b, c), segmentDistance(p, c, a)));
	}

	private static boolean inside(Point3d q, Point3d from, Point3d to, Vector3d n) {
		Vector3d edge = new Vector3d(to.x - from.x, to.y - from.y, to.z - from.z);
		Vector3d toQ = new Vector3d(q.x - from.x, q.y - from.y, q.z - from.z);
		Vector3d c = new Vector3d();
		c.cross(edge, toQ);
		return c.dot(n) >= -1e-12;
	}

	private static double segmentDistance(Point3d p, Point3d a, Point3d b) {
		Vector3d ab = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
		double l2 = ab.lengthSquared();
		// t is the projection of p onto ab as a fraction of its length, clamped to the segment.
		// For a=(0,0,0), b=(2,0,0), p=(3,1,0), t = 1.5 is clamped to 1, giving distance √2. A
		// zero-length segment gives t = 0, the distance to a.
		double t = l2 == 0 ? 0 : ((p.x - a.x) * ab.x + (p.y - a.y) * ab.y + (p.z - a.z) * ab.z) / l2;
		t = Math.max(0, Math.min(1, t));
		return p.distance(new Point3d(a.x + t * ab.x, a.y + t * ab.y, a.z + t * ab.z));
	}
}

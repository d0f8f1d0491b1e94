/*
 * Models a flat parallelogram from three corners, completing a fourth so the corners run around
 * the outline. It gives its corners, triangle indices for drawing, a degeneracy check and the
 * distance from a point. isValid and distance both build the edge vectors b-a and c-b through
 * edge, from the same corner list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import model.Point33;

/**
 * The parallelogram spanned by three corners a, b, c (the fourth corner is a + c - b), as two triangles.
 */
public class PlaneSurface implements Surface {

	private static final double EPSILON = 1e-12;

	/**
	 * Order matters: indices 0 to 3 are a, b, c and the derived corner, and computeIndices relies
	 * on that.
	 */
	private final List<Point33> vertices = new ArrayList<>(4);

	public PlaneSurface(Point33 a, Point33 b, Point33 c) {
		vertices.add(new Point33(a));
		vertices.add(new Point33(b));
		vertices.add(new Point33(c));
		// Example: a=(0,0,0), b=(1,0,0), c=(1,1,0) give (0,1,0), closing the unit square.
		vertices.add(new Point33(a.x + c.x - b.x, a.y + c.y - b.y, a.z + c.z - b.z));
	}

	@Override
	public List<Point33> getVertices() {
		return vertices;
	}

	@Override
	public List<Integer> computeIndices(boolean bothSides) {
		// Triangles 0-1-2 and 0-2-3 cover the quad; the reversed copies flip the winding so the
		// back face is drawn too.
		List<Integer> indices = new ArrayList<>(List.of(0, 1, 2, 0, 2, 3));
		if (bothSides) {
			indices.addAll(List.of(0, 2, 1, 0, 3, 2));
		}
		return indices;
	}

	@Override
	public boolean isValid() {
		Vector3d u = edge(1, 0);
		Vector3d v = edge(2, 1);
		Vector3d n = new Vector3d();
		n.cross(u, v);
		// Collinear corners give a zero cross product, so they span no plane.
		return n.length() > EPSILON;
	}

	@Override
	public double distance(double x, double y, double z) {
		// local coordinates (s, t) along the edges b-a and c-b; outside the parallelogram the nearest point lies on an edge
		Point3d origin = new Point3d(vertices.get(0).x, vertices.get(0).y, vertices.get(0).z);
		Vector3d u = edge(1, 0);
		Vector3d v = edge(2, 1);
		Vector3d p = new Vector3d(x - origin.x, y - origin.y, z - origin.z);
		double uu = u.dot(u), uv = u.dot(v), vv = v.dot(v);
		double pu = p.dot(u), pv = p.dot(v);
		double det = uu * vv - uv * uv;
		// det is the squared area of u×v; near zero the solve for (s, t) would divide by almost
		// nothing, so the distance is infinite.
		if (det <= EPSILON) {
			return Double.POSITIVE_INFINITY;
		}
		double s = (pu * vv - pv * uv) / det;
		double t = (pv * uu - pu * uv) / det;
		Point3d q = new Point3d(x, y, z);
		if (s < 0.0 || s > 1.0 || t < 0.0 || t > 1.0) {
			Point3d b = new Point3d(origin);
			b.add(u);
			Point3d d = new Point3d(origin);
			d.add(v);
			return Math.min(Math.min(segmentDistance(q, origin, u), segmentDistance(q, origin, v)),
					Math.min(segmentDistance(q, b, v), segmentDistance(q, d, u)));
		}
		Point3d nearest = new Point3d(origin);
		nearest.scaleAdd(s, u, nearest);
		nearest.scaleAdd(t, v, nearest);
		return nearest.distance(q);
	}

	private static double segmentDistance(Point3d p, Point3d start, Vector3d dir) {
		Vector3d w = new Vector3d();
		w.sub(p, start);
		// Clamping keeps the nearest point between the segment's ends.
		double k = clamp(w.dot(dir) / dir.dot(dir));
		Point3d nearest = new Point3d(start);
		nearest.scaleAdd(k, dir, nearest);
		return nearest.distance(p);
	}

	private static double clamp(double value) {
		return Math.max(0.0, Math.min(1.0, value));
	}

	private Vector3d edge(int to, int from) {
		Point33 a = vertices.get(from);
		Point33 b = vertices.get(to);
		return new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
	}
}

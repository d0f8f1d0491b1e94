package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;

import model.Matrix4;
import model.Point32;
import model.Point33;

/**
 * Where a shape lies with respect to a box ({@link Transform}): wholly inside, partly inside, or outside.
 */
public enum Containment {
	INCLUDED,
	PARTIALLY,
	EXCLUDED;

	/**
	 * Where the triangles of the surface (three vertex indices each, all vertices when null), moved by the
	 * matrix (may be null), lie with respect to the box.
	 */
	public static Containment of(Transform box, Surface surface, List<Integer> indices, Matrix4 matrix) {
		if (box == null || surface == null || !Transform.isValid(box)) {
			return EXCLUDED;
		}
		List<Point3d> vertices = new ArrayList<>();
		for (Point33 v : surface.getVertices()) {
			Point3d p = new Point3d(v.x, v.y, v.z);
			if (matrix != null) {
				matrix.transform(p);
			}
			vertices.add(p);
		}
		List<Integer> triangles = indices;
		if (triangles == null) {
			triangles = new ArrayList<>();
			for (int i = 1; i + 1 < vertices.size(); i++) {
				triangles.addAll(List.of(0, i, i + 1));
			}
		}
		int inside = 0;
		for (Point3d p : vertices) {
			if (contains(box, p)) {
				inside++;
			}
		}
		if (inside == vertices.size() && inside > 0) {
			return INCLUDED;
		}
		if (inside > 0) {
			return PARTIALLY;
		}
		for (int t = 0; t + 2 < triangles.size(); t += 3) {
			Point3d a = vertices.get(triangles.get(t));
			Point3d b = vertices.get(triangles.get(t + 1));
			Point3d c = vertices.get(triangles.get(t + 2));
			if (segmentHitsBox(box, a, b) || segmentHitsBox(box, b, c) || segmentHitsBox(box, c, a)
					|| diagonalHitsTriangle(box, a, b, c)) {
				return PARTIALLY;
			}
		}
		return EXCLUDED;
	}

	static boolean contains(Transform box, Point3d p) {
		Point32 min = box.getMin();
		Point32 max = box.getMax();
		return p.x >= min.x && p.x <= max.x && p.y >= min.y && p.y <= max.y && p.z >= min.z && p.z <= max.z;
	}

	/** Slab test of the segment a-b against the box. */
	static boolean segmentHitsBox(Transform box, Point3d a, Point3d b) {
		double[] from = { a.x, a.y, a.z };
		double[] delta = { b.x - a.x, b.y - a.y, b.z - a.z };
		double[] lo = { box.getMin().x, box.getMin().y, box.getMin().z };
		double[] hi = { box.getMax().x, box.getMax().y, box.getMax().z };
		double t0 = 0.0;
		double t1 = 1.0;
		for (int axis = 0; axis < 3; axis++) {
			if (Math.abs(delta[axis]) < 1e-15) {
				if (from[axis] < lo[axis] || from[axis] > hi[axis]) {
					return false;
				}
				continue;
			}
			double ta = (lo[axis] - from[axis]) / delta[axis];
			double tb = (hi[axis] - from[axis]) / delta[axis];
			t0 = Math.max(t0, Math.min(ta, tb));
			t1 = Math.min(t1, Math.max(ta, tb));
			if (t0 > t1) {
				return false;
			}
		}
		return true;
	}

	/** True if one of the four diagonals of the box crosses the triangle (a triangle cutting through the box). */
	static boolean diagonalHitsTriangle(Transform box, Point3d a, Point3d b, Point3d c) {
		Point33[] corners = box.getCorners();
		for (int i = 0; i < 4; i++) {
			Point3d from = new Point3d(corners[i]);
			Point3d to = new Point3d(corners[7 - i]);
			if (segmentHitsTriangle(from, to, a, b, c)) {
				return true;
			}
		}
		return false;
	}

	/** Moeller-Trumbore test of the segment p-q against the triangle a, b, c. */
	static boolean segmentHitsTriangle(Point3d p, Point3d q, Point3d a, Point3d b, Point3d c) {
		double[] dir = { q.x - p.x, q.y - p.y, q.z - p.z };
		double[] e1 = { b.x - a.x, b.y - a.y, b.z - a.z };
		double[] e2 = { c.x - a.x, c.y - a.y, c.z - a.z };
		double[] h = cross(dir, e2);
		double det = dot(e1, h);
		if (Math.abs(det) < 1e-15) {
			return false;
		}
		double[] s = { p.x - a.x, p.y - a.y, p.z - a.z };
		double u = dot(s, h) / det;
		if (u < 0.0 || u > 1.0) {
			return false;
		}
		double[] qv = cross(s, e1);
		double v = dot(dir, qv) / det;
		if (v < 0.0 || u + v > 1.0) {
			return false;
		}
		double t = dot(e2, qv) / det;
		return t >= 0.0 && t <= 1.0;
	}

	private static double[] cross(double[] a, double[] b) {
		return new double[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}
}

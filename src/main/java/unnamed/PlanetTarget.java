package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;

import model.Point32;
import model.Vector3;

/**
 * A pipe found in the scene: a polyline of points (the object's items) with a radius around it. Its size is
 * the length of the polyline.
 */
public class PlanetTarget extends TargetBase {
	/** type code of pipe targets */
	public static final int TYPE_CODE = 42;

	/** radius of the pipe around the polyline */
	private double width;
	private boolean closed;

	public PlanetTarget(Object owner, Book book) {
		super(owner, book);
	}

	@Override
	public int getTypeCode() {
		return TYPE_CODE;
	}

	/** Sets the polyline (world coordinates) and the radius around it. */
	public void configure(List<Point32> points, float radius) {
		setPoints(points);
		this.width = radius;
		rebuild();
	}

	@Override
	public void rebuild() {
		setChanged(true);
	}

	/** The polyline's points as float points (as the exporters write them). */
	public List<model.Point3f> getPoints(boolean local) {
		List<model.Point3f> points = new ArrayList<>();
		for (Point32 p : pointList(local)) {
			model.Point3f f = new model.Point3f();
			f.set((float) p.x, (float) p.y, (float) p.z);
			points.add(f);
		}
		return points;
	}

	/** Whether the polyline goes on from its last point back to the first one. */
	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	/** Same as {@link #getWidth}: the radius of the pipe. */
	public double getRadius(boolean local) {
		return width;
	}

	/** The note of the pipe (its comments). */
	public String getNote() {
		return getComments();
	}

	/** The view whose coordinates the pipe's points are written in: the application's current view. */
	public ImageListener getRef() {
		return Application.getImageListener();
	}

	/** The radius around the polyline. */
	public double getWidth(boolean local) {
		return width;
	}

	/** Length of the polyline (world coordinates). */
	public double getMagnitude() {
		double length = 0;
		List<Point32> points = pointList(false);
		for (int i = 1; i < points.size(); i++) {
			length += points.get(i - 1).distance(points.get(i));
		}
		if (closed && points.size() > 2) {
			length += points.get(points.size() - 1).distance(points.get(0));
		}
		return length;
	}

	/** The document the pipe belongs to. */
	public ClipSource getClip() {
		return getDocument();
	}

	/**
	 * A copy grown by {@code delta}: the radius enlarged and both end points moved outwards along the end
	 * segments.
	 */
	public PlanetTarget inflate(double delta) {
		List<Point32> points = pointList(false);
		int n = points.size();
		if (n >= 2) {
			Point32 first = points.get(0);
			Vector3 d0 = direction(points.get(1), first);
			points.set(0, new Point32(first.x + delta * d0.x, first.y + delta * d0.y, first.z + delta * d0.z));
			Point32 last = points.get(n - 1);
			Vector3 d1 = direction(points.get(n - 2), last);
			points.set(n - 1, new Point32(last.x + delta * d1.x, last.y + delta * d1.y, last.z + delta * d1.z));
		}
		PlanetTarget copy = new PlanetTarget(getOwner(), getBook());
		copy.setName(getName());
		copy.setClosed(closed);
		copy.configure(points, (float) (width + delta));
		return copy;
	}

	/** Draws the polyline as a line strip in the object's colour. */
	@Override
	public Shape render(Filter filter, TreeNode owner) {
		List<Point32> points = pointList(false);
		if (points.size() < 2) {
			return new Shape(null);
		}
		if (closed && points.size() > 2) {
			points.add(points.get(0));
		}
		LineStripArray lines = new LineStripArray(points.size(), LineStripArray.COORDINATES,
				new int[] { points.size() });
		for (int i = 0; i < points.size(); i++) {
			lines.setCoordinate(i, new Point3d(points.get(i)));
		}
		Appearance appearance = new Appearance();
		java.awt.Color c = getColor() != null ? getColor() : java.awt.Color.ORANGE;
		appearance.setColoringAttributes(new ColoringAttributes(new Color3f(c.getRed() / 255f, c.getGreen() / 255f,
				c.getBlue() / 255f), ColoringAttributes.SHADE_FLAT));
		RenderNode node = new RenderNode();
		node.addChild(new Shape3D(lines, appearance));
		return new Shape(node);
	}

	/** A ray hits the pipe when it passes one of its segments closer than the radius, in front of its origin. */
	@Override
	public HitResult intersect(Point32 origin, Vector3 direction) {
		List<Point32> points = pointList(false);
		if (points.size() < 2 || direction.length() == 0) {
			return super.intersect(origin, direction);
		}
		Vector3 d = new Vector3(direction);
		d.normalize();
		if (closed && points.size() > 2) {
			points.add(points.get(0));
		}
		for (int i = 1; i < points.size(); i++) {
			if (rayToSegment(origin, d, points.get(i - 1), points.get(i)) <= width) {
				HitResult hit = new HitResult();
				hit.item = this;
				return hit;
			}
		}
		return null;
	}

	/**
	 * Distance between a ray (unit direction, from its origin on) and a segment. The distance of a point of the
	 * segment to the ray is convex along the segment, so its minimum is found by ternary search.
	 */
	static double rayToSegment(Point3d origin, Vector3 d, Point3d a, Point3d b) {
		double lo = 0;
		double hi = 1;
		for (int i = 0; i < 80; i++) {
			double m1 = lo + (hi - lo) / 3;
			double m2 = hi - (hi - lo) / 3;
			if (pointToRay(origin, d, a, b, m1) <= pointToRay(origin, d, a, b, m2)) {
				hi = m2;
			} else {
				lo = m1;
			}
		}
		return pointToRay(origin, d, a, b, 0.5 * (lo + hi));
	}

	/** Distance of the segment point at {@code t} to the ray. */
	private static double pointToRay(Point3d origin, Vector3 d, Point3d a, Point3d b, double t) {
		double px = a.x + t * (b.x - a.x) - origin.x;
		double py = a.y + t * (b.y - a.y) - origin.y;
		double pz = a.z + t * (b.z - a.z) - origin.z;
		double along = Math.max(0, px * d.x + py * d.y + pz * d.z);
		double qx = px - along * d.x;
		double qy = py - along * d.y;
		double qz = pz - along * d.z;
		return Math.sqrt(qx * qx + qy * qy + qz * qz);
	}

	/**
	 * The pipe's centre line as one open contour (closed when asked and it has at least three points); a
	 * contour needs two points.
	 */
	@Override
	public ContourSetHolder getTarget(List<Obstacle> obstacles, List<Constraint> constraints, boolean closed,
			int count) {
		List<Point32> points = pointList(false);
		if (points.size() < 2) {
			return null;
		}
		ContourSetHolder holder = new ContourSetHolder(closed && points.size() >= 3);
		holder.add(new ArrayList<>(points));
		return holder;
	}
}

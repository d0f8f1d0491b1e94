package unnamed;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Point3f;

import model.Point32;

/**
 * The cylinder body of a round planar part: an {@link AreaTarget} axis (two hubs and a diameter) drawn as
 * its side and the caps its flags close.
 */
public class CylinderSurface extends AreaTarget {

	/** segments of the circles of the drawn cylinder */
	static final int SEGMENTS = 32;

	private final double unitScale;
	private final TreeNode part;

	/**
	 * @param owner the object the body belongs to
	 * @param book the book (null: that of the part)
	 * @param unitScale scale of the model units of the part
	 * @param part the part whose body this is
	 */
	public CylinderSurface(Object owner, Book book, double unitScale, TreeNode part) {
		super(owner, book != null ? book : part != null ? part.getBook() : null);
		this.unitScale = unitScale;
		this.part = part;
	}

	public double getUnitScale() {
		return unitScale;
	}

	@Override
	public Shape render(Filter filter, TreeNode owner) {
		RenderNode node = new RenderNode();
		if (!isEnabled() || getPointCount() < 2) {
			return new Shape(node);
		}
		Point32 a = getHub(0, false);
		Point32 b = getHub(1, false);
		ModeHandler.AxisFrame frame = new ModeHandler.AxisFrame(a, getAxis(false));
		double radius = 0.5 * getDiameter(false);
		double length = a.distance(b);
		Point3f[] bottom = new Point3f[SEGMENTS];
		Point3f[] top = new Point3f[SEGMENTS];
		for (int i = 0; i < SEGMENTS; i++) {
			double angle = 2.0 * Math.PI * i / SEGMENTS;
			double u = radius * Math.cos(angle), v = radius * Math.sin(angle);
			bottom[i] = new Point3f(frame.toGlobal(u, v, 0.0));
			top[i] = new Point3f(frame.toGlobal(u, v, length));
		}
		QuadArray side = new QuadArray(4 * SEGMENTS, GeometryArray.COORDINATES);
		for (int i = 0; i < SEGMENTS; i++) {
			int j = (i + 1) % SEGMENTS;
			side.setCoordinates(4 * i, new Point3f[] { bottom[i], bottom[j], top[j], top[i] });
		}
		node.addChild(new Shape3D(side, BoxSurface.bodyAppearance(getColor())));
		boolean[] caps = getCapFlags();
		for (int c = 0; c < 2 && c < caps.length; c++) {
			if (!caps[c]) {
				continue;
			}
			Point3f[] ring = c == 0 ? bottom : top;
			Point3f centre = new Point3f(c == 0 ? a : b);
			TriangleArray cap = new TriangleArray(3 * SEGMENTS, GeometryArray.COORDINATES);
			for (int i = 0; i < SEGMENTS; i++) {
				cap.setCoordinates(3 * i, new Point3f[] { centre, ring[i], ring[(i + 1) % SEGMENTS] });
			}
			node.addChild(new Shape3D(cap, BoxSurface.bodyAppearance(getColor())));
		}
		return new Shape(node);
	}

}

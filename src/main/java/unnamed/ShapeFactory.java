package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.java3d.TriangleFanArray;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3f;

import model.Point33;

/** Java 3D shapes and outlines of planar parts. */
public final class ShapeFactory {

	private ShapeFactory() {
	}

	/** {@code segments} points on the circle of the radius around the frame origin, in the frame plane. */
	public static Point33[] circlePoints(LocalFrame frame, double radius, int segments) {
		Point33[] points = new Point33[segments];
		for (int i = 0; i < segments; i++) {
			double angle = 2.0 * Math.PI * i / segments;
			points[i] = new Point33(frame.toGlobal(radius * Math.cos(angle), radius * Math.sin(angle), 0.0));
		}
		return points;
	}

	/**
	 * A filled convex polygon through the points (a triangle fan), moved by (dx, dy, dz).
	 *
	 * @param bothSides whether both faces are drawn
	 * @param color colour used when no appearance is given
	 * @param transparency transparency (0 opaque .. 1 invisible) used when no appearance is given
	 * @param appearance appearance of the shape (null: one of the colour and transparency)
	 * @param pickable whether picks may hit the shape
	 * @return the shape, null if there are less than three points
	 */
	public static Shape3D createPolygon(List<? extends Tuple3f> points, double dx, double dy, double dz,
			boolean bothSides, Color color, float transparency, Appearance appearance, boolean pickable) {
		if (points == null || points.size() < 3) {
			return null;
		}
		int n = points.size();
		TriangleFanArray fan = new TriangleFanArray(n, GeometryArray.COORDINATES, new int[] { n });
		for (int i = 0; i < n; i++) {
			Tuple3f p = points.get(i);
			fan.setCoordinate(i, new Point3f((float) (p.x + dx), (float) (p.y + dy), (float) (p.z + dz)));
		}
		Appearance look = appearance;
		if (look == null) {
			look = new Appearance();
			if (color != null) {
				look.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)), ColoringAttributes.NICEST));
			}
			if (transparency > 0f) {
				look.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, transparency));
			}
		}
		if (bothSides) {
			PolygonAttributes polygon = look.getPolygonAttributes();
			if (polygon == null) {
				polygon = new PolygonAttributes();
				look.setPolygonAttributes(polygon);
			}
			polygon.setCullFace(PolygonAttributes.CULL_NONE);
		}
		Shape3D shape = new Shape3D(fan, look);
		shape.setPickable(pickable);
		return shape;
	}
}

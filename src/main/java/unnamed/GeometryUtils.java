package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Font3D;
import org.jogamp.java3d.FontExtrusion;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.OrientedShape3D;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Text3D;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3d;

import model.Matrix4;
import model.Point2d2;
import model.Point32;
import model.Point33;
import model.Vector3;

/**
 * Geometry of the planar parts: relative measures between two rectangles, their Java 3D shapes, restoring
 * and re-projecting corners, and cropping a picture to a rectangle.
 */
public final class GeometryUtils {

	/** Keys of the relative measures ({@link #buildInfo}). */
	public static final String OFFSET_X_KEY = "offsetX";
	public static final String OFFSET_Y_KEY = "offsetY";
	public static final String DISTANCE_KEY = "distance";
	public static final String ANGLE_KEY = "angle";
	public static final String WIDTH_RATIO_KEY = "widthRatio";
	public static final String HEIGHT_RATIO_KEY = "heightRatio";

	/** Keys of the crop options ({@link #cropImage}): cropped picture written back, pixels per unit. */
	public static final String CROPPED_IMAGE_KEY = "croppedImage";
	public static final String PIXELS_PER_UNIT_KEY = "pixelsPerUnit";

	private static final double EPSILON = 1e-12;

	private GeometryUtils() {
	}

	// ------------------------------------------------------------------ relative measures

	/**
	 * Measures of a rectangle (frame, width x height, in the plane of {@code projection}) relative to another
	 * one (otherFrame, otherWidth x otherHeight, in the plane of {@code otherProjection}): offset of the centres
	 * along the axes of the projection, distance of the centres, angle between the first axes (degrees) and
	 * ratios of the sizes. Null if a frame is missing or the planes differ.
	 */
	public static Attributes2 buildInfo(Values projection, Values otherProjection, Values frame, Values otherFrame,
			double width, double height, double otherWidth, double otherHeight, Book book) {
		if (projection == null || frame == null || otherFrame == null) {
			return null;
		}
		if (otherProjection != null && !projection.matches(otherProjection, Double.MAX_VALUE, 0.05)) {
			return null;
		}
		Point32 center = projection.toFrame(frame.getOrigin());
		Point32 otherCenter = projection.toFrame(otherFrame.getOrigin());
		Attributes2 info = new Attributes2();
		info.put(OFFSET_X_KEY, center.x - otherCenter.x);
		info.put(OFFSET_Y_KEY, center.y - otherCenter.y);
		info.put(DISTANCE_KEY, frame.getOrigin().distance(otherFrame.getOrigin()));
		Vector3d u = new Vector3d(frame.firstAxis());
		Vector3d v = new Vector3d(otherFrame.firstAxis());
		info.put(ANGLE_KEY, Math.toDegrees(u.angle(v)));
		if (otherWidth > 0.0) {
			info.put(WIDTH_RATIO_KEY, width / otherWidth);
		}
		if (otherHeight > 0.0) {
			info.put(HEIGHT_RATIO_KEY, height / otherHeight);
		}
		return info;
	}

	// ------------------------------------------------------------------ scene

	/**
	 * Adds the shape of a rectangular part to the scene: a slab of {@code width x height} and
	 * {@code thickness * layerCount} in the frame (one face when it has no thickness), its outline, the
	 * selected corner as a point and, with {@code doLabel}, the text at the centre.
	 *
	 * @param surfaceFlag  0: outline only, else the faces are drawn too (also when the attributes say filled)
	 * @param isCurrent    the part is the current one: the outline is drawn wider
	 * @param isVertical   the part stands upright; {@code isHorizontal}: it lies flat (outline drawn cyan)
	 * @param alwaysOpaque faces are drawn opaque whatever the opacity of the attributes
	 * @return false if the part has no frame or no size
	 */
	public static boolean addToScene(BranchGroup scene, Values projection, Values frame, double width, double height,
			double thickness, double outerWidth, double outerHeight, double outerThickness, Filter filter,
			boolean isCurrent, boolean doLabel, boolean doIcons, boolean showLabels, RenderAttributes attributes,
			String text, boolean alwaysOpaque, boolean isVertical, boolean isHorizontal, int surfaceFlag, Color color,
			int selectedIndex, String kind, int layerCount) {
		if (scene == null || frame == null || !(width > 0.0) || !(height > 0.0)) {
			return false;
		}
		Color base = color != null ? color : Color.lightGray;
		double depth = thickness * Math.max(1, layerCount);
		BranchGroup group = new BranchGroup();
		group.setCapability(BranchGroup.ALLOW_DETACH);

		boolean faces = surfaceFlag != 0 || (attributes != null && attributes.filled);
		if (faces && (attributes == null || attributes.visible)) {
			float opacity = alwaysOpaque || attributes == null ? 1.0f : attributes.opacity;
			group.addChild(new Shape3D(slab(frame, width, height, depth), faceAppearance(base, opacity, filter)));
		}

		Color outline = isVertical || isHorizontal ? Color.cyan : base.brighter();
		group.addChild(new Shape3D(outline(frame, width, height), lineAppearance(outline, isCurrent ? 3.0f : 1.0f)));

		List<Point33> corners = frame.rectangleCorners(0, 0, 0, width, height);
		if (selectedIndex >= 0 && selectedIndex < corners.size()) {
			PointArray point = new PointArray(1, GeometryArray.COORDINATES);
			point.setCoordinate(0, new Point3f(corners.get(selectedIndex)));
			Appearance appearance = lineAppearance(Color.yellow, 1.0f);
			appearance.setPointAttributes(new PointAttributes(8.0f, true));
			group.addChild(new Shape3D(point, appearance));
		}

		if (doLabel && showLabels && text != null && !text.isEmpty()) {
			Font3D font = new Font3D(new Font(Font.SANS_SERIF, Font.PLAIN, 1), new FontExtrusion());
			Point33 center = frame.center();
			Text3D label = new Text3D(font, text, new Point3f(center), Text3D.ALIGN_CENTER, Text3D.PATH_RIGHT);
			OrientedShape3D shape = new OrientedShape3D();
			shape.setGeometry(label);
			shape.setAppearance(lineAppearance(base, 1.0f));
			shape.setRotationPoint(new Point3f(center));
			group.addChild(shape);
		}
		scene.addChild(group);
		return true;
	}

	/** Six faces of the slab (one face when it has no depth). */
	private static QuadArray slab(Values frame, double width, double height, double depth) {
		if (!(depth > 0.0)) {
			QuadArray quad = new QuadArray(4, GeometryArray.COORDINATES);
			List<Point33> c = frame.rectangleCorners(0, 0, 0, width, height);
			for (int i = 0; i < 4; i++) {
				quad.setCoordinate(i, new Point3f(c.get(i)));
			}
			return quad;
		}
		List<Point33> bottom = frame.rectangleCorners(0, 0, -0.5 * depth, width, height);
		List<Point33> top = frame.rectangleCorners(0, 0, 0.5 * depth, width, height);
		List<Point33> vertices = new ArrayList<>(24);
		vertices.addAll(List.of(bottom.get(3), bottom.get(2), bottom.get(1), bottom.get(0)));
		vertices.addAll(top);
		for (int i = 0; i < 4; i++) {
			int j = (i + 1) % 4;
			vertices.addAll(List.of(bottom.get(i), bottom.get(j), top.get(j), top.get(i)));
		}
		QuadArray quads = new QuadArray(vertices.size(), GeometryArray.COORDINATES);
		for (int i = 0; i < vertices.size(); i++) {
			quads.setCoordinate(i, new Point3f(vertices.get(i)));
		}
		return quads;
	}

	private static LineArray outline(Values frame, double width, double height) {
		List<Point33> c = frame.rectangleCorners(0, 0, 0, width, height);
		LineArray lines = new LineArray(8, GeometryArray.COORDINATES);
		for (int i = 0; i < 4; i++) {
			lines.setCoordinate(2 * i, new Point3f(c.get(i)));
			lines.setCoordinate(2 * i + 1, new Point3f(c.get((i + 1) % 4)));
		}
		return lines;
	}

	private static Appearance faceAppearance(Color color, float opacity, Filter filter) {
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(
				new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)), ColoringAttributes.SHADE_FLAT));
		boolean backFaces = filter == null || filter.isEnabled();
		appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL,
				backFaces ? PolygonAttributes.CULL_NONE : PolygonAttributes.CULL_BACK, 0.0f));
		if (opacity < 1.0f) {
			appearance.setTransparencyAttributes(
					new TransparencyAttributes(TransparencyAttributes.BLENDED, 1.0f - Math.max(0.0f, opacity)));
		}
		return appearance;
	}

	private static Appearance lineAppearance(Color color, float width) {
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(
				new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)), ColoringAttributes.SHADE_FLAT));
		appearance.setLineAttributes(new LineAttributes(width, LineAttributes.PATTERN_SOLID, true));
		return appearance;
	}

	// ------------------------------------------------------------------ corners

	/** The points moved by the matrix (a copy), or null if there are none. */
	public static List<Point33> restore(List<Point33> points, Matrix4 matrix) {
		if (points == null) {
			return null;
		}
		List<Point33> restored = new ArrayList<>(points.size());
		for (Point33 point : points) {
			Point3d p = new Point3d(point.x, point.y, point.z);
			if (matrix != null) {
				matrix.transform(p);
			}
			restored.add(new Point33(p));
		}
		return restored;
	}

	/**
	 * Moves the corners (in place) along {@code direction} onto the plane through {@code origin} with the given
	 * normal, lifted by {@code offset} along the normal; then, keeping their centre, stretches them along their
	 * first edge (0-1) to the length {@code edge0} and along their second edge (1-2) to {@code edge1} (a length
	 * of 0 is kept as it is).
	 */
	public static void splitEdges(Vector3 normal, Point32 origin, Vector3 direction, List<Point33> corners,
			double edge0, double edge1, double offset) {
		if (corners == null || corners.size() < 3 || normal == null || origin == null) {
			return;
		}
		Vector3d n = new Vector3d(normal);
		if (n.length() < EPSILON) {
			return;
		}
		n.normalize();
		Vector3d d = direction == null ? new Vector3d(n) : new Vector3d(direction);
		double dn = d.dot(n);
		if (Math.abs(dn) < EPSILON) {
			d.set(n);
			dn = 1.0;
		}
		Point3d planePoint = new Point3d(origin);
		planePoint.scaleAdd(offset, n, planePoint);
		for (Point33 corner : corners) {
			Vector3d toPlane = new Vector3d(planePoint.x - corner.x, planePoint.y - corner.y, planePoint.z - corner.z);
			double t = toPlane.dot(n) / dn;
			corner.set((float) (corner.x + t * d.x), (float) (corner.y + t * d.y), (float) (corner.z + t * d.z));
		}
		stretch(corners, 0, 1, edge0);
		stretch(corners, 1, 2, edge1);
	}

	/** Scales the corners about their centre along the edge a-b so that the edge gets the length. */
	private static void stretch(List<Point33> corners, int a, int b, double length) {
		Vector3d edge = new Vector3d(corners.get(b).x - corners.get(a).x, corners.get(b).y - corners.get(a).y,
				corners.get(b).z - corners.get(a).z);
		double current = edge.length();
		if (!(length > 0.0) || current < EPSILON) {
			return;
		}
		edge.normalize();
		Point3d center = new Point3d();
		for (Point33 c : corners) {
			center.add(new Point3d(c.x, c.y, c.z));
		}
		center.scale(1.0 / corners.size());
		double factor = length / current;
		for (Point33 c : corners) {
			double along = (c.x - center.x) * edge.x + (c.y - center.y) * edge.y + (c.z - center.z) * edge.z;
			double shift = along * (factor - 1.0);
			c.set((float) (c.x + shift * edge.x), (float) (c.y + shift * edge.y), (float) (c.z + shift * edge.z));
		}
	}

	// ------------------------------------------------------------------ pictures

	/**
	 * Crops the picture of the first frame to the rectangle of a part. The picture shows the rectangle
	 * {@code width x height} of the first frame centred on its origin; a pixel is {@code 1 / (ratio * scale)}
	 * units, scale being the {@value #PIXELS_PER_UNIT_KEY} of the options (the picture width over the width when
	 * not given). The crop is the rectangle of half sizes {@code size} around the centre of {@code frame}, grown
	 * for a turn of {@code rotation} degrees about the frame normal and clipped to the picture; the rectangle of
	 * half sizes {@code offset} (the part without its border, may be null: the whole crop) must lie within the
	 * picture. The cropped picture is written to the options under {@value #CROPPED_IMAGE_KEY}.
	 *
	 * @return false if the crop does not lie within the picture
	 */
	public static boolean cropImage(BufferedImage image, double ratio, Values firstFrame, Attributes2 options,
			Values frame, List<Point33> points, double width, double height, double rotation, Point2d2 size,
			Point2d2 offset) {
		if (image == null || firstFrame == null || frame == null || size == null || !(width > 0.0)
				|| !(height > 0.0)) {
			return false;
		}
		double scale = options != null && options.has(PIXELS_PER_UNIT_KEY)
				? options.getDouble(PIXELS_PER_UNIT_KEY, 1.0) * ratio
				: image.getWidth() / width;
		Point32 center = firstFrame.toFrame(frame.getOrigin());
		double halfX = size.x;
		double halfY = size.y;
		if (rotation != 0.0) {
			double a = Math.toRadians(rotation);
			double cos = Math.abs(Math.cos(a));
			double sin = Math.abs(Math.sin(a));
			double hx = halfX * cos + halfY * sin;
			halfY = halfX * sin + halfY * cos;
			halfX = hx;
		}
		Point2d2 inner = offset != null ? offset : new Point2d2(halfX, halfY);
		if (pixel(center.x - inner.x, width, scale) < 0 || pixel(center.x + inner.x, width, scale) > image.getWidth()
				|| pixel(-(center.y + inner.y), height, scale) < 0
				|| pixel(-(center.y - inner.y), height, scale) > image.getHeight()) {
			return false;
		}
		int x0 = Math.max(0, (int) Math.floor(pixel(center.x - halfX, width, scale)));
		int x1 = Math.min(image.getWidth(), (int) Math.ceil(pixel(center.x + halfX, width, scale)));
		int y0 = Math.max(0, (int) Math.floor(pixel(-(center.y + halfY), height, scale)));
		int y1 = Math.min(image.getHeight(), (int) Math.ceil(pixel(-(center.y - halfY), height, scale)));
		if (x1 <= x0 || y1 <= y0) {
			return false;
		}
		BufferedImage cropped = image.getSubimage(x0, y0, x1 - x0, y1 - y0);
		if (options != null) {
			options.put(CROPPED_IMAGE_KEY, cropped);
		}
		return true;
	}

	/** Pixel column (or row, for a negated y) of a coordinate of the first frame. */
	private static double pixel(double coordinate, double extent, double scale) {
		return (coordinate + 0.5 * extent) * scale;
	}
}

package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import model.Point32;

/**
 * Debug switches of the 3D parts (tracing, off by default; extra checks, on by default) and the helper
 * geometry drawn while parts are edited: vertex overlays and frame axes.
 */
public final class Diagnostics {

	private static volatile boolean tracing = Boolean.getBoolean("diagnostics.tracing");
	private static volatile boolean enabled = !Boolean.getBoolean("diagnostics.off");

	/** colours of the results of the checks: passed, failed, not checked; and of removed or negative parts */
	static final Color PASSED = new Color(0, 200, 0);
	static final Color FAILED = new Color(220, 0, 0);
	static final Color UNCHECKED = Color.YELLOW;
	static final Color INACTIVE = Color.GRAY;

	private Diagnostics() {
	}

	public static boolean isTracing() {
		return tracing;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	/**
	 * Adds the vertices of a part being edited and its outline.
	 *
	 * @param group the scene group
	 * @param points the vertices
	 * @param corners the outline
	 * @param frame frame of the part (for its normal)
	 * @param filter the view
	 * @param showOutline whether the outline is drawn
	 * @param showNormal whether the normal of the frame is drawn at its origin
	 * @param dashed whether the outline is dashed
	 * @param showPoints whether the vertices are drawn
	 * @param pointSize size of the vertex marks in pixels
	 * @param name name of the added nodes ("" none)
	 * @param closed whether the outline is closed
	 * @param negative whether the part is a negative one (drawn grey)
	 * @param removed whether the part is removed (drawn grey)
	 * @param classification result of the checks: 1 passed, 0 failed, else not checked
	 * @param flags render flags of the part (bit 0: drawn on top of the others)
	 * @param selected index of the selected vertex (drawn twice as big), -1 none
	 */
	public static void addVertexOverlay(BranchGroup group, List<? extends Tuple3f> points, List<? extends Tuple3f> corners,
			Values frame, Filter filter, boolean showOutline, boolean showNormal, boolean dashed, boolean showPoints,
			int pointSize, String name, boolean closed, boolean negative, boolean removed, int classification, int flags,
			int selected) {
		Color color = negative || removed ? INACTIVE
				: classification == 1 ? PASSED : classification == 0 ? FAILED : UNCHECKED;
		boolean onTop = (flags & 1) != 0;
		if (showOutline && corners != null && corners.size() >= 2) {
			int n = corners.size() + (closed ? 1 : 0);
			LineStripArray strip = new LineStripArray(n, GeometryArray.COORDINATES, new int[] { n });
			for (int i = 0; i < n; i++) {
				strip.setCoordinate(i, point(corners.get(i % corners.size())));
			}
			LineAttributes line = new LineAttributes(1f,
					dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, true);
			add(group, strip, appearance(color, line, null, onTop), name);
		}
		if (showNormal && frame != null) {
			Point32 o = frame.toGlobal(0, 0, 0);
			double size = points == null || points.isEmpty() ? 1.0 : extent(points);
			addLine(group, o, frame.toGlobal(0, 0, 0.25 * size), color, 1, name, onTop);
		}
		if (showPoints && points != null && !points.isEmpty()) {
			PointArray marks = new PointArray(points.size(), GeometryArray.COORDINATES);
			for (int i = 0; i < points.size(); i++) {
				marks.setCoordinate(i, point(points.get(i)));
			}
			float size = Math.max(1, pointSize);
			add(group, marks, appearance(color, null, new PointAttributes(size, true), onTop), name);
			if (selected >= 0 && selected < points.size()) {
				PointArray mark = new PointArray(1, GeometryArray.COORDINATES);
				mark.setCoordinate(0, point(points.get(selected)));
				add(group, mark, appearance(color, null, new PointAttributes(2 * size, true), onTop), name);
			}
		}
	}

	/**
	 * Adds the three axes of a frame, {@code size} long: u red, v green, w blue (grey for negative or removed
	 * parts).
	 *
	 * @param stage name of the analysis stage the axes belong to (added to the name of the nodes)
	 */
	public static void addAxes(BranchGroup group, Filter filter, Values frame, double size, int lineWidth, String name,
			int flags, boolean negative, boolean removed, String stage) {
		if (frame == null) {
			return;
		}
		boolean inactive = negative || removed;
		boolean onTop = (flags & 1) != 0;
		String nodeName = stage == null || stage.isEmpty() ? name : name + "/" + stage;
		Point32 o = frame.toGlobal(0, 0, 0);
		addLine(group, o, frame.toGlobal(size, 0, 0), inactive ? INACTIVE : Color.RED, lineWidth, nodeName, onTop);
		addLine(group, o, frame.toGlobal(0, size, 0), inactive ? INACTIVE : Color.GREEN, lineWidth, nodeName, onTop);
		addLine(group, o, frame.toGlobal(0, 0, size), inactive ? INACTIVE : Color.BLUE, lineWidth, nodeName, onTop);
	}

	private static void addLine(BranchGroup group, Tuple3d from, Tuple3d to, Color color, int width, String name,
			boolean onTop) {
		LineArray line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCoordinate(0, new Point3f((float) from.x, (float) from.y, (float) from.z));
		line.setCoordinate(1, new Point3f((float) to.x, (float) to.y, (float) to.z));
		add(group, line, appearance(color, new LineAttributes(Math.max(1, width), LineAttributes.PATTERN_SOLID, true),
				null, onTop), name);
	}

	private static double extent(List<? extends Tuple3f> points) {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (Tuple3f p : points) {
			min = Math.min(min, Math.min(p.x, p.y));
			max = Math.max(max, Math.max(p.x, p.y));
		}
		return Math.max(1e-3, max - min);
	}

	private static Point3f point(Tuple3f p) {
		return new Point3f(p.x, p.y, p.z);
	}

	private static Appearance appearance(Color color, LineAttributes line, PointAttributes point, boolean onTop) {
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)), ColoringAttributes.FASTEST));
		if (line != null) {
			appearance.setLineAttributes(line);
		}
		if (point != null) {
			appearance.setPointAttributes(point);
		}
		if (onTop) {
			org.jogamp.java3d.RenderingAttributes rendering = new org.jogamp.java3d.RenderingAttributes();
			rendering.setDepthBufferEnable(false);
			appearance.setRenderingAttributes(rendering);
		}
		return appearance;
	}

	private static void add(BranchGroup group, GeometryArray geometry, Appearance appearance, String name) {
		Shape3D shape = new Shape3D(geometry, appearance);
		if (name != null && !name.isEmpty()) {
			shape.setName(name);
		}
		shape.setPickable(false);
		group.addChild(shape);
	}

}

package unnamed;

import java.awt.GraphicsConfiguration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jogamp.java3d.AmbientLight;
import org.jogamp.java3d.Background;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.DirectionalLight;
import org.jogamp.java3d.GraphicsConfigTemplate3D;
import org.jogamp.java3d.Locale;
import org.jogamp.java3d.PhysicalBody;
import org.jogamp.java3d.PhysicalEnvironment;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.View;
import org.jogamp.java3d.ViewPlatform;
import org.jogamp.java3d.VirtualUniverse;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;
import org.jogamp.vecmath.Vector3f;

/**
 * A Java 3D view of the objects shown by a panel: the objects' scene nodes under one root, lit, seen from a
 * camera that can fit the whole content or look at one object. The canvas is made when first asked for (it
 * needs a display).
 */
public class SceneViewer {
	private final BranchGroup root = new BranchGroup();
	private final BranchGroup content = new BranchGroup();
	private final TransformGroup cameraGroup = new TransformGroup();
	private final List<Object> shown = new ArrayList<>();
	private Canvas3D canvas;
	private View view;
	private ViewStyle style = ViewStyle.ESON;
	private Projection projection;
	private boolean axesVisible = true;
	private BranchGroup axes;

	public SceneViewer() {
		content.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		content.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		content.setCapability(BranchGroup.ALLOW_DETACH);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		root.addChild(content);
		BoundingSphere everywhere = new BoundingSphere(new Point3d(), 1e6);
		AmbientLight ambient = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
		ambient.setInfluencingBounds(everywhere);
		root.addChild(ambient);
		DirectionalLight sun = new DirectionalLight(new Color3f(0.8f, 0.8f, 0.8f), new Vector3f(-1f, -1f, -1f));
		sun.setInfluencingBounds(everywhere);
		root.addChild(sun);
		Background background = new Background(new Color3f(0.93f, 0.93f, 0.93f));
		background.setApplicationBounds(everywhere);
		root.addChild(background);
		cameraGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		cameraGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		setAxesVisible(axesVisible);
	}

	/** The canvas of the view (made on first call; needs a display). */
	public Canvas3D getCanvas() {
		if (canvas == null) {
			GraphicsConfiguration config = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getDefaultScreenDevice().getBestConfiguration(new GraphicsConfigTemplate3D());
			canvas = new Canvas3D(config);
			VirtualUniverse universe = new VirtualUniverse();
			Locale locale = new Locale(universe);
			ViewPlatform platform = new ViewPlatform();
			cameraGroup.addChild(platform);
			BranchGroup viewBranch = new BranchGroup();
			viewBranch.addChild(cameraGroup);
			view = new View();
			view.setPhysicalBody(new PhysicalBody());
			view.setPhysicalEnvironment(new PhysicalEnvironment());
			view.addCanvas3D(canvas);
			view.attachViewPlatform(platform);
			view.setBackClipDistance(1000.0);
			view.setFrontClipDistance(0.01);
			applyProjection();
			locale.addBranchGraph(viewBranch);
			locale.addBranchGraph(root);
			fitView();
		}
		return canvas;
	}

	public ViewStyle getStyle() {
		return style;
	}

	public void setStyle(ViewStyle style) {
		this.style = style;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
		applyProjection();
	}

	private void applyProjection() {
		if (view != null) {
			view.setProjectionPolicy(projection == Projection.ORTHOGRAPHIC ? View.PARALLEL_PROJECTION
					: View.PERSPECTIVE_PROJECTION);
		}
	}

	/** Shows or hides the three coordinate axes at the origin. */
	public void setAxesVisible(boolean visible) {
		this.axesVisible = visible;
		if (!visible && axes != null) {
			axes.detach();
			axes = null;
		} else if (visible && axes == null) {
			axes = new BranchGroup();
			axes.setCapability(BranchGroup.ALLOW_DETACH);
			org.jogamp.java3d.LineArray lines = new org.jogamp.java3d.LineArray(6,
					org.jogamp.java3d.GeometryArray.COORDINATES | org.jogamp.java3d.GeometryArray.COLOR_3);
			Point3d o = new Point3d();
			lines.setCoordinates(0, new Point3d[] { o, new Point3d(1, 0, 0), o, new Point3d(0, 1, 0), o,
					new Point3d(0, 0, 1) });
			Color3f r = new Color3f(1f, 0f, 0f), g = new Color3f(0f, 1f, 0f), b = new Color3f(0f, 0f, 1f);
			lines.setColors(0, new Color3f[] { r, r, g, g, b, b });
			axes.addChild(new org.jogamp.java3d.Shape3D(lines));
			root.addChild(axes);
		}
	}

	/** The objects shown. */
	public List<Object> getShown() {
		return new ArrayList<>(shown);
	}

	/** Shows the given objects: those that are book objects ({@link Editor}) are drawn with their own shapes. */
	public void show(Collection<?> objects, Filter filter) {
		shown.clear();
		shown.addAll(objects);
		content.removeAllChildren();
		for (Object o : objects) {
			if (o instanceof Editor) {
				Editor.Shape shape = ((Editor) o).render(filter, null);
				if (shape != null && shape.sceneNode != null) {
					content.addChild(shape.sceneNode);
				}
			}
		}
	}

	/** Bounds of the shown book objects (no extent when there is none). */
	public Transform getBounds() {
		Transform bounds = new Transform();
		for (Object o : shown) {
			if (o instanceof Editor) {
				bounds.include(((Editor) o).getBounds());
			}
		}
		return bounds;
	}

	/** Moves the camera so that all shown objects are in view. */
	public void fitView() {
		Transform bounds = getBounds();
		if (bounds.hasExtent()) {
			placeCamera(bounds.center(), Math.max(bounds.extent(), 1e-3), null);
		} else {
			placeCamera(new Point3d(), 1.0, null);
		}
	}

	/**
	 * Points the camera at an object (a book object; other objects leave the camera at the fitted view).
	 *
	 * @param direction the viewing direction, null for the current one (or the default diagonal)
	 * @param fit whether the object fills the view
	 * @param mode how the camera moves
	 */
	public void lookAt(Object target, Vector3d direction, boolean fit, LookAtMode mode) {
		if (!(target instanceof Editor)) {
			fitView();
			return;
		}
		Transform bounds = ((Editor) target).getBounds();
		if (!bounds.hasExtent()) {
			return;
		}
		double distance = fit ? Math.max(bounds.extent(), 1e-3) : Math.max(currentDistance / 2.0, bounds.extent());
		placeCamera(bounds.center(), distance, direction);
	}

	private double currentDistance = 1.0;

	private void placeCamera(Point3d centre, double size, Vector3d direction) {
		Vector3d d = direction != null ? new Vector3d(direction) : new Vector3d(-1, -1, -1);
		if (d.length() == 0) {
			d.set(-1, -1, -1);
		}
		d.normalize();
		currentDistance = 2.0 * size;
		Point3d eye = new Point3d(centre.x - currentDistance * d.x, centre.y - currentDistance * d.y,
				centre.z - currentDistance * d.z);
		Vector3d up = Math.abs(d.z) > 0.99 ? new Vector3d(0, 1, 0) : new Vector3d(0, 0, 1);
		Transform3D t = new Transform3D();
		t.lookAt(eye, centre, up);
		t.invert();
		cameraGroup.setTransform(t);
	}
}

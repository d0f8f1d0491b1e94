package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/**
 * How an OpenCL render projects points into the image ({@link OpenClRenderer#pickTechnique}): from a
 * camera, with a scale (the size of a pixel at unit distance), an optional filter of the tree nodes and
 * a test of which points are seen.
 */
public abstract class RenderTechnique {

	private final Point3d camera;

	private final ItemFilter filter;

	private final double scale;

	protected RenderTechnique(Point3d camera, ItemFilter filter, double scale) {
		this.camera = new Point3d(camera);
		this.filter = filter;
		this.scale = scale;
	}

	public Point3d getCamera() {
		return camera;
	}

	/** The filter of tree nodes, null for all nodes. */
	public ItemFilter getFilter() {
		return filter;
	}

	public double getScale() {
		return scale;
	}

	/** Whether a tree node is drawn at all. */
	public boolean accepts(DataElement element) {
		return filter == null || filter.test(element);
	}

	/** The projection used. */
	public abstract ProjectionMode getMode();

	/** Whether a point (world coordinates) is seen. */
	public abstract boolean isVisible(Tuple3d point);
}

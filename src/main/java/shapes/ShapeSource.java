package shapes;

import org.jogamp.vecmath.Point3d;

import model.Point32;
import unnamed.DataTree;
import unnamed.ModeHandler;
import unnamed.Obstacle;
import unnamed.SampleCloud;
import unnamed.Sketch;
import unnamed.Solid;

/**
 * A shape taking part in a scan: a region samples are taken in (a box, a cylinder, a solid), or a source of
 * samples (point data, the stock of a sketch).
 */
public class ShapeSource {
	private final Object shape;

	public ShapeSource(Object shape) {
		this.shape = shape;
	}

	public Object getShape() {
		return shape;
	}

	/** The samples of a data source as an obstacle of the scan's environment; null for a plain region. */
	public Obstacle getSourceNode() {
		if (shape instanceof Obstacle) {
			return (Obstacle) shape;
		}
		if (shape instanceof DataTree) {
			return new SampleCloud((DataTree) shape);
		}
		if (shape instanceof Sketch) {
			return new SampleCloud(((Sketch) shape).getSamples());
		}
		return null;
	}

	/** @return whether a world point lies inside the region (a box, a cylinder or a solid) */
	public boolean contains(Point3d p) {
		if (shape instanceof ModeHandler) {
			return ((ModeHandler) shape).contains(new Point32(p));
		}
		Solid solid = Sketch.solidOf(shape);
		return solid != null && solid.contains(p);
	}
}

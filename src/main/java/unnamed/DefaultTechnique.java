package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** The plain perspective projection around the camera: every point but the camera's own position is seen. */
public class DefaultTechnique extends RenderTechnique {

	public DefaultTechnique(Point3d camera, ItemFilter filter, double scale) {
		super(camera, filter, scale);
	}

	@Override
	public ProjectionMode getMode() {
		return ProjectionMode.PERSPECTIVE;
	}

	@Override
	public boolean isVisible(Tuple3d point) {
		return getCamera().distanceSquared(new Point3d(point)) > 0D;
	}
}

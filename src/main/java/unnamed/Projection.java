package unnamed;

import model.Matrix4;

/**
 * A projection: how a coordinate system is shown in a view (parallel or central), also offered as a
 * coordinate system of its own.
 */
public class Projection extends CoordinateSystem {
	/** Parallel projection. */
	public static final Projection ORTHOGRAPHIC = new Projection("ortho", null, ProjectionKind.ORTHOGRAPHIC, "Orthographic", null);
	/** Central projection. */
	public static final Projection PERSPECTIVE = new Projection("persp", null, ProjectionKind.PERSPECTIVE, "Perspective", null);

	public Projection(String code, Matrix4 transform, ProjectionKind kind, String name, Unit unit) {
		super(code, transform, kind, name, unit);
	}

	/** @return whether the projection is parallel */
	public boolean isParallel() {
		return getKind() != ProjectionKind.PERSPECTIVE;
	}
}

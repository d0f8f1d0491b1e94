package unnamed;

import org.jogamp.vecmath.Matrix4d;

/**
 * A named coordinate frame inside a project: the transform from the frame's coordinates to the project's.
 */
public class CoordinateFrame {
	private final String name;
	private final Matrix4d transform;

	public CoordinateFrame(String name, Matrix4d transform) {
		this.name = name;
		this.transform = new Matrix4d(transform);
	}

	public String getName() {
		return name;
	}

	/** A copy of the transform from this frame to the project. */
	public Matrix4d getTransform() {
		return new Matrix4d(transform);
	}
}

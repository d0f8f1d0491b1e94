package model;

import org.jogamp.vecmath.Tuple4f;
import org.jogamp.vecmath.Vector4f;

/**
 * A four component vector in single precision (a point with a weight, or a plane).
 */
public class Vector4 extends Vector4f {

    private static final long serialVersionUID = 1L;

    public Vector4() {
        super();
    }

    public Vector4(float x, float y, float z, float w) {
        super(x, y, z, w);
    }

    public Vector4(Tuple4f t) {
        super(t);
    }
}

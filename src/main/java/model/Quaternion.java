package model;

import org.jogamp.vecmath.Quat4f;

/**
 * A rotation quaternion in single precision, components in the order x, y, z, w.
 */
public class Quaternion extends Quat4f {

    private static final long serialVersionUID = 1L;

    public Quaternion() {
        super();
    }

    public Quaternion(float x, float y, float z, float w) {
        super(x, y, z, w);
    }

    public Quaternion(Quat4f q) {
        super(q);
    }
}

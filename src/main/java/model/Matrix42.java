package model;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Quat4f;

/**
 * A 4x4 affine transform in single precision.
 */
public class Matrix42 extends Matrix4f {

    private static final long serialVersionUID = 1L;

    public Matrix42() {
        super();
    }

    public Matrix42(Matrix4f m) {
        super(m);
    }

    public Matrix42(Matrix4d m) {
        super(m);
    }

    /**
     * Writes the rotation of this transform, with the scale taken out, into the given quaternion.
     */
    public final void getRotationScale(Quat4f rotation) {
        get(rotation);
    }
}

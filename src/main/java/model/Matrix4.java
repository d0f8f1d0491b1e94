package model;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/**
 * A 4x4 affine transform in double precision.
 */
public class Matrix4 extends Matrix4d {

    private static final long serialVersionUID = 1L;

    public Matrix4() {
        super();
    }

    public Matrix4(double[] values) {
        super(values);
    }

    public Matrix4(Matrix4d m) {
        super(m);
    }

    public Matrix4(Matrix4f m) {
        super(m);
    }

    /** @return a new identity matrix */
    public static Matrix4 identity() {
        Matrix4 m = new Matrix4();
        m.setIdentity();
        return m;
    }
}

package model;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix3f;

/**
 * A 3x3 matrix (rotation, or planar homogeneous transform) in double precision.
 */
public class Matrix3 extends Matrix3d {

    private static final long serialVersionUID = 1L;

    public Matrix3() {
        super();
    }

    public Matrix3(double[] values) {
        super(values);
    }

    public Matrix3(Matrix3d m) {
        super(m);
    }

    public Matrix3(Matrix3f m) {
        super(m);
    }
}

package model;

import org.jogamp.vecmath.Matrix4d;

/**
 * The transform uploaded to an OpenCL renderer (a 4x4 affine transform).
 */
public class TransformMatrix extends Matrix4 {

    private static final long serialVersionUID = 1L;

    public TransformMatrix(Matrix4d m) {
        super(m);
    }
}

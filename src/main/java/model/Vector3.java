/*
 * Wraps the vecmath double-precision vector so it can also be read through the Tuple interface.
 * The constructors pass straight to Vector3d, and x(), y() and z() return the public fields
 * unchanged.
 */
package model;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * A direction or displacement in double precision.
 */
public class Vector3 extends Vector3d implements Tuple {

    private static final long serialVersionUID = 1L;

    public Vector3() {
        super();
    }

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector3(double[] xyz) {
        super(xyz);
    }

    public Vector3(Tuple3d t) {
        super(t);
    }

    /**
     * Each float component is widened to double.
     */
    public Vector3(Tuple3f t) {
        super(t);
    }

    @Override
    public double x() {
        return x;
    }

    @Override
    public double y() {
        return y;
    }

    @Override
    public double z() {
        return z;
    }
}

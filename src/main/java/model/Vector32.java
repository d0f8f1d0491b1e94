/*
 * Wraps the vecmath single-precision vector so it can be read through the Tuple interface, whose
 * x(), y() and z() widen each float field to double. toVector3 gives a new double-precision vector
 * with the same components.
 */
package model;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

/**
 * A direction or displacement in single precision.
 */
public class Vector32 extends Vector3f implements Tuple {

    private static final long serialVersionUID = 1L;

    public Vector32() {
        super();
    }

    public Vector32(float x, float y, float z) {
        super(x, y, z);
    }

    public Vector32(Tuple3f t) {
        super(t);
    }

    /**
     * Each double component is narrowed to float, so precision beyond float is lost.
     */
    public Vector32(Tuple3d t) {
        super(t);
    }

    /** @return the same vector in double precision */
    public Vector3 toVector3() {
        return new Vector3(this);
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

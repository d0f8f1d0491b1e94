/*
 * A single precision space point; its x(), y() and z() accessors widen the float fields to double,
 * and toPoint32 gives the same point in double precision.
 */
package model;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space in single precision.
 */
public class Point33 extends Point3f implements Coordinates {

    private static final long serialVersionUID = 1L;

    public Point33() {
        super();
    }

    public Point33(float x, float y, float z) {
        super(x, y, z);
    }

    public Point33(double x, double y, double z) {
        // Each double is cast to float, so a value loses whatever precision a float cannot hold.
        super((float) x, (float) y, (float) z);
    }

    public Point33(Tuple3f t) {
        super(t);
    }

    public Point33(Tuple3d t) {
        super(t);
    }

    /** @return the same point in double precision */
    public Point32 toPoint32() {
        return new Point32(this);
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

package model;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space in double precision.
 */
public class Point32 extends Point3d implements Position2, Coordinates, XyPoint {

    private static final long serialVersionUID = 1L;

    /** State kept for the program checks (read and set by the loaders). */
    private static Object[] state;

    public Point32() {
        super();
    }

    public Point32(double x, double y, double z) {
        super(x, y, z);
    }

    public Point32(double[] xyz) {
        super(xyz);
    }

    public Point32(Tuple3d t) {
        super(t);
    }

    public Point32(Tuple3f t) {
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

    /** @return x in double precision (same as {@link #x()}) */
    public double dx() {
        return x;
    }

    /** @return y in double precision (same as {@link #y()}) */
    public double dy() {
        return y;
    }

    /** @return z in double precision (same as {@link #z()}) */
    public double dz() {
        return z;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] state() {
        return (T[]) state;
    }

    public static void setState(Object[] value) {
        state = value;
    }
}

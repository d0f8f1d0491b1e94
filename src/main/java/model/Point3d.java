package model;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space in double precision (base of the scene points).
 */
public class Point3d extends org.jogamp.vecmath.Point3d {

    private static final long serialVersionUID = 1L;

    public Point3d() {
        super();
    }

    public Point3d(double x, double y, double z) {
        super(x, y, z);
    }

    public Point3d(double[] xyz) {
        super(xyz);
    }

    public Point3d(Tuple3d t) {
        super(t);
    }

    public Point3d(Tuple3f t) {
        super(t);
    }
}

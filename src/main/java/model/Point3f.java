package model;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space in single precision (base of the single precision scene points).
 */
public class Point3f extends org.jogamp.vecmath.Point3f {

    private static final long serialVersionUID = 1L;

    public Point3f() {
        super();
    }

    public Point3f(float x, float y, float z) {
        super(x, y, z);
    }

    public Point3f(Tuple3f t) {
        super(t);
    }

    public Point3f(Tuple3d t) {
        super(t);
    }
}

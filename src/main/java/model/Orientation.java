package model;

import org.jogamp.vecmath.Tuple3d;

/**
 * The direction a node faces (its unit normal).
 */
public class Orientation extends Vector3 {

    private static final long serialVersionUID = 1L;

    public Orientation(double x, double y, double z) {
        super(x, y, z);
    }

    public Orientation(Tuple3d t) {
        super(t);
    }
}

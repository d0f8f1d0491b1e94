package model;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple2f;

/**
 * A point in a plane in single precision (base of the single precision plane points).
 */
public class Point2f extends org.jogamp.vecmath.Point2f {

    private static final long serialVersionUID = 1L;

    public Point2f() {
        super();
    }

    public Point2f(float x, float y) {
        super(x, y);
    }

    public Point2f(Tuple2f t) {
        super(t);
    }

    public Point2f(Tuple2d t) {
        super(t);
    }
}

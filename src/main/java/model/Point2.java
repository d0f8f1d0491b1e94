package model;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple2f;

/**
 * A point in a plane (image pixels, page coordinates) in single precision.
 */
public class Point2 extends Point2f {

    private static final long serialVersionUID = 1L;

    public Point2() {
        super();
    }

    public Point2(float x, float y) {
        super(x, y);
    }

    public Point2(Tuple2f t) {
        super(t);
    }

    public Point2(Tuple2d t) {
        super(t);
    }
}

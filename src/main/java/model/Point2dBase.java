package model;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple2f;

/**
 * A point in a plane in double precision (base of the double precision plane points).
 */
public class Point2dBase extends org.jogamp.vecmath.Point2d {

    private static final long serialVersionUID = 1L;

    public Point2dBase() {
        super();
    }

    public Point2dBase(double x, double y) {
        super(x, y);
    }

    public Point2dBase(Tuple2d t) {
        super(t);
    }

    public Point2dBase(Tuple2f t) {
        super(t);
    }
}

/*
 * A double precision plane point like Point2d, whose constructors pass their arguments to
 * Point2dBase unchanged and add no state.
 */
package model;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple2f;

/**
 * A point in a plane in double precision.
 */
public class Point2d2 extends Point2dBase {

    private static final long serialVersionUID = 1L;

    public Point2d2() {
        super();
    }

    public Point2d2(double x, double y) {
        super(x, y);
    }

    public Point2d2(Tuple2d t) {
        super(t);
    }

    public Point2d2(Tuple2f t) {
        super(t);
    }
}

/*
 * A double precision plane point whose constructors pass their arguments to Point2dBase unchanged,
 * so it adds no state or behaviour.
 */
package model;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple2f;

/**
 * A point in a plane in double precision.
 */
public class Point2d extends Point2dBase {

    private static final long serialVersionUID = 1L;

    public Point2d() {
        super();
    }

    public Point2d(double x, double y) {
        super(x, y);
    }

    public Point2d(Tuple2d t) {
        super(t);
    }

    public Point2d(Tuple2f t) {
        super(t);
    }
}

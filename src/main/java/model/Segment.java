package model;

import org.jogamp.vecmath.Tuple4f;
import org.jogamp.vecmath.Vector4f;

/**
 * A segment in a plane, from (x, y) to (z, w), as a four component vector.
 */
public class Segment extends Vector4f {

    private static final long serialVersionUID = 1L;

    public Segment(float x0, float y0, float x1, float y1) {
        super(x0, y0, x1, y1);
    }

    public Segment(Tuple4f t) {
        super(t);
    }
}

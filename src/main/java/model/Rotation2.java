package model;

import org.jogamp.vecmath.Tuple2f;
import org.jogamp.vecmath.Vector2f;

/**
 * A rotation in a plane given by the direction (cos, sin) it turns the x axis to.
 */
public class Rotation2 extends Vector2f {

    private static final long serialVersionUID = 1L;

    public Rotation2(float x, float y) {
        super(x, y);
    }

    public Rotation2(Tuple2f t) {
        super(t);
    }
}

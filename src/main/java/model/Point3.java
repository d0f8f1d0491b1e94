package model;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

/**
 * Three single precision values used as a colour (red, green, blue in 0..1) or as a point.
 */
public class Point3 extends Color3f {

    private static final long serialVersionUID = 1L;

    public Point3() {
        super();
    }

    public Point3(float x, float y, float z) {
        super(x, y, z);
    }

    /** The colour as red, green and blue in 0..1. */
    public Point3(Color color) {
        super(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
    }
}

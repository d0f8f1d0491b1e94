package model;

import org.jogamp.vecmath.Point3i;

/**
 * A run of values: first (x) and last (y) value and the width (z) it covers.
 */
public class Span extends Point3i {

    private static final long serialVersionUID = 1L;

    public Span(int first, int last, int width) {
        super(first, last, width);
    }
}

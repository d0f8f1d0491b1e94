package model;

import org.jogamp.vecmath.Point2i;

/**
 * Size of an image or grid cell position in whole pixels/cells (x = width or column,
 * y = height or row), with the physical width the image covers.
 */
public class ImageSize extends Point2i {

    private static final long serialVersionUID = 1L;

    /** Width the image covers in world units (0 when unknown). */
    public double physicalWidth;

    public ImageSize(int x, int y) {
        super(x, y);
    }
}

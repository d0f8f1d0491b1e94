package model;

/**
 * A position in space: the three world coordinates and the pixel coordinates
 * it was picked at. A plain point reports its x/y as pixel coordinates; a
 * position picked on an image reports the image pixel.
 */
public interface Position2 {

    double getX();

    double getY();

    double getZ();

    default double pixelX() {
        return getX();
    }

    default double pixelY() {
        return getY();
    }
}

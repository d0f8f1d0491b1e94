package model;

/**
 * A point seen in a plane: its x and y coordinates.
 */
public interface XyPoint {

    double getX();

    double getY();
}

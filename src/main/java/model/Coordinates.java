package model;

/**
 * The coordinates of a point (double or single precision).
 */
public interface Coordinates extends Tuple {
}

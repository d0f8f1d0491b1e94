package model;

/**
 * Three coordinates, read the same way from double and single precision points and vectors.
 */
public interface Tuple {

    double x();

    double y();

    double z();
}

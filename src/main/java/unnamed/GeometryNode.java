package unnamed;

/**
 * An object of the scene that holds imported geometry.
 */
public interface GeometryNode {
}

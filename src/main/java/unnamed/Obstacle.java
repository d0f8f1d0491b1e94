package unnamed;

/**
 * Something in the scene that a slice must go around (see {@link Editor#getTarget}).
 */
public interface Obstacle {
}

package unnamed;

/**
 * Result of a hit test: the item that was hit (null while nothing is hit).
 */
public class HitResult {

    /** The item found under the tested position. */
    public Object item;
}

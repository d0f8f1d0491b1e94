package unnamed;

/**
 * Tells whether an object takes part in what is offered for the current node.
 */
public interface SupportFilter {

	boolean isSupported();
}

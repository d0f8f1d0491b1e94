package unnamed;

/**
 * Whether a style change of an item goes on to its children.
 */
public enum PropagateKind implements Content {
	PROPAGATE
}

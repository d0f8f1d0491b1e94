package unnamed;

/**
 * The order in which the nodes of a tree are visited (see {@link Dataset#traverse}).
 */
public enum TraversalOrder {
	/** Each node before its children, a subtree after the other. */
	DEPTH_FIRST,
	/** One level after the other, from the root. */
	BREADTH_FIRST,
	/** Same as {@link #BREADTH_FIRST}: the nodes of one level, then those of the next. */
	LEVEL_BY_LEVEL
}

package files;

/**
 * The order in which the points of a point-cloud index are stored in a block.
 */
public enum Ordering {
	/** As they were read. */
	DEFAULT,
	/** Sorted along a space-filling (Morton) curve. */
	MORTON
}

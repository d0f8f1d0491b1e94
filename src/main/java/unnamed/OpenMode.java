package unnamed;

/**
 * How a node is opened in its editor.
 */
public enum OpenMode {
	/** the node opens with its own overriding settings */
	hasOverride
}

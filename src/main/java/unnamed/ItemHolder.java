package unnamed;

/**
 * Holds the items of a session reference ({@link ItemRef#getHolder()}) and knows their source.
 */
public class ItemHolder {
	private NodeSource source;

	public ItemHolder(NodeSource source) {
		this.source = source;
	}

	public NodeSource getSource() {
		return source;
	}

	public void setSource(NodeSource source) {
		this.source = source;
	}
}

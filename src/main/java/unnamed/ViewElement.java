package unnamed;

/**
 * An element of a tree view (the cell of a node), with its attributes (e.g. the node it shows).
 */
public class ViewElement {
	private final AttributeMap attributes;

	public ViewElement(AttributeMap attributes) {
		this.attributes = attributes;
	}

	public AttributeMap getAttributes() {
		return attributes;
	}
}

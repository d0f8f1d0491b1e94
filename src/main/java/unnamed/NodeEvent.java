package unnamed;

import java.util.EventObject;

/**
 * Event about a node of a view (selected, expanded, collapsed, shown, ...); its attributes name the
 * view elements concerned.
 */
public class NodeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Attributes2 attributes;

	public NodeEvent(Object source, Attributes2 attributes) {
		super(source);
		this.attributes = attributes == null ? new Attributes2() : attributes;
	}

	public Attributes2 getAttributes() {
		return attributes;
	}
}

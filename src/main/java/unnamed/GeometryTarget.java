package unnamed;

import java.util.function.Predicate;

/**
 * A link between nodes and geometry: the nodes it applies to and the content of the node that shows the
 * geometry (e.g. a link or {@link Content#ALL_LINKS}).
 */
public class GeometryTarget implements GeometryEvent {
	private final Content content;
	private final Predicate<Node2> nodes;

	public GeometryTarget(Content content, Predicate<Node2> nodes) {
		this.content = content;
		this.nodes = nodes;
	}

	@Override
	public Content getContent() {
		return content;
	}

	/** @return whether the link applies to the node */
	public boolean appliesTo(Node2 node) {
		return nodes.test(node);
	}
}

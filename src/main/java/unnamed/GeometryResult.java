package unnamed;

/**
 * What a geometry link shows for a node: the content of the node.
 */
public class GeometryResult {
	public final Content content;

	public GeometryResult(Content content) {
		this.content = content;
	}
}

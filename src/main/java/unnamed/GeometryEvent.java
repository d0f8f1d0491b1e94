package unnamed;

/**
 * What the geometry service reports for a node: a geometry linked to it.
 */
public interface GeometryEvent {

	/** @return the content of the node that shows the geometry */
	Content getContent();
}

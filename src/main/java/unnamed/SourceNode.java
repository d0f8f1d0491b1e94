package unnamed;

import java.util.List;

import shapes.ShapeSource;

/**
 * Something that gives the samples of a scan (see ShapeSlicer.trySliceFromSource) and its parts.
 */
public interface SourceNode {

	ShapeSource getSource();

	@SuppressWarnings("rawtypes")
	List getChildren();
}

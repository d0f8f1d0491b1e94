package unnamed;

import model.Point32;

/** Told of every vertex a transform moves. */
public interface VertexListener {

	/**
	 * @param index index of the vertex
	 * @param position its new position in world coordinates
	 */
	void vertexMoved(int index, Point32 position);
}

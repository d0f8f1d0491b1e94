package unnamed;

import java.util.List;

import model.Point33;

/**
 * A surface made of triangles over a list of vertices, used to hit-test and classify a part that has no
 * points of its own.
 */
public interface Surface {

	/** The vertices of the surface. */
	List<Point33> getVertices();

	/**
	 * Vertex indices of the triangles of the surface, three per triangle.
	 *
	 * @param bothSides true: every triangle is listed a second time with the reverse winding
	 */
	List<Integer> computeIndices(boolean bothSides);

	/** False if the surface has no area. */
	boolean isValid();

	/** Distance of the point (x, y, z) to the surface. */
	double distance(double x, double y, double z);
}

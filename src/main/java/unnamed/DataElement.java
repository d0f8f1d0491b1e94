package unnamed;

/** An element of point data that a render filters and draws: a node of a point tree ({@link Dataset}). */
public interface DataElement {

	/** The name of the element. */
	String getName();

	/** The number of points the element holds. */
	long getPointCount();
}

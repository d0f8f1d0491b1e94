package unnamed;

import model.Point32;
import model.Vector3;

/**
 * The settings of an interactive shape scan (the owner of its {@link ScanContext}): what to build (trace the
 * ends, a surface), the preferred axis and its book, the two end points given by the user, how the result is
 * added (shown, oriented, locked, to the document, to the owner) and whether the job gives back a result text.
 */
public class SliceSettings {
	public boolean trace;
	public boolean surface;
	/** preferred axis direction, null for none */
	public Vector3 constraints;
	/** book the preferred axis is given in */
	public Book constraintFlag;
	/** first end point given by the user, null for none */
	public Point32 obstacles;
	/** book of the first end point */
	public Book obstacleFlags;
	/** second end point given by the user, null for none */
	public Point32 obstacleOffset;
	/** book of the second end point */
	public Book obstacleOffsetFlag;
	public boolean returnResult;
	public boolean addToDocument = true;
	public boolean show = true;
	public boolean orient;
	public boolean lock;
	public boolean addToOwner;
}

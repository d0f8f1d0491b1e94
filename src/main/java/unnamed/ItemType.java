package unnamed;

/**
 * Kinds of the points of an {@link Editor}.
 */
public enum ItemType {
	/** a point given by the object's model */
	PREDEFINED,
	/** a point added by the user */
	USER_DEFINED
}

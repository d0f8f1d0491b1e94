package unnamed;

/**
 * Kinds of edited items and values.
 */
public enum ItemType {
	/** a 3D position */
	POSITION3,
	/** an item added by the user */
	USER_DEFINED
}

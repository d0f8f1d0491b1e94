package unnamed;

/**
 * The general fields of an item.
 */
public enum FieldKind implements Content {
	NAME,
	COMMENT,
	CREATOR,
	DATE_CREATED
}

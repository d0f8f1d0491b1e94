package unnamed;

/**
 * How the values of a searched column are compared with the search text (see {@link SearchCondition}):
 * as text, as numbers, or as yes/no values.
 */
public enum FieldType {
	TEXT, NUMBER, BOOLEAN;
}

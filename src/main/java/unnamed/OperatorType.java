package unnamed;

/**
 * The comparison of a {@link SearchCondition}: the value of the column contains, equals, starts with or
 * ends with the search text, or (for numbers) is less or greater than it.
 */
public enum OperatorType {
	CONTAINS, EQUALS, STARTS_WITH, ENDS_WITH, LESS, GREATER;
}

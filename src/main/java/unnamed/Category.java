package unnamed;

/**
 * Severity groups of the findings of a check, most severe first; findings are
 * listed group by group in this order.
 */
public enum Category {
	ERROR,
	WARNING,
	INFO
}

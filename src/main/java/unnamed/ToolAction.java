package unnamed;

/**
 * The tool a site view works with.
 */
public enum ToolAction {
	DEFAULT,
	SELECT,
	MOVE,
	MEASURE
}

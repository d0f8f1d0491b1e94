package unnamed;

/** The parts of an import log: the summary shown to the user, and the details. */
public enum LogBuffer {
	/** the summary */
	DEFAULT,
	/** the details */
	DETAILS
}

package unnamed;

/** Outcome of reading the input of a console run ({@link ArgumentParser#collectInput}). */
public enum ParseStatus {
	/** All input is valid and confirmed. */
	OK,
	/** Some input is missing or invalid. */
	INVALID,
	/** The user declined to go on. */
	ABORTED
}

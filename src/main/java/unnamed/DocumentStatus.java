package unnamed;

/** The status of a document record ({@link Document2}): waiting for validation, validated, or in error. */
public enum DocumentStatus {
	PENDING, VALIDATED, ERROR;
}

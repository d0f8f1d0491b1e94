package unnamed;

/** State of an import job. */
public enum JobStatus {
	UNKNOWN,
	RUNNING,
	SUCCESS,
	FAILED
}

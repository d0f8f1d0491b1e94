package unnamed;

/** How a start of the application ended; the ordinal is the exit code of the program. */
public enum LaunchResult {
	SUCCESS,
	USER_ABORT,
	LICENCE_REJECTED,
	NOTALLOAWED_BYADMIN,
	FAILED,
	NO_PROJECT,
	PROJECT_SECURITY,
	DUPLICATE_PROJECT
}

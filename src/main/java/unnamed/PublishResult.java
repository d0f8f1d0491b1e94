package unnamed;

/**
 * Outcome of a patch build ({@code patch.PatchManager#build}).
 */
public enum PublishResult {
	/** The patch was built. */
	SUCCESS,
	/** The build was cancelled or had nothing to do. */
	SKIPPED
}

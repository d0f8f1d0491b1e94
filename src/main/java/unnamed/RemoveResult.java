package unnamed;

/** Outcome of removing an entry: removed, nothing to remove, or failed. */
public enum RemoveResult {
	SUCCESS, SKIP, FAIL
}

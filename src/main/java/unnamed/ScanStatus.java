package unnamed;

/** State of a scan step. */
public enum ScanStatus {
	ONGOING,
	DONE_SUCCESS,
	DONE_FAIL
}

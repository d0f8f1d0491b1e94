package unnamed;

/**
 * The location properties of a scan station ({@link ScanItem}): its id and its status.
 */
public enum LocationField implements Content {
	LOC_ID, LOC_STATUS
}

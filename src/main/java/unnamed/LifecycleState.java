package unnamed;

/** The states an application goes through. */
public enum LifecycleState {
	/** created, its window not yet shown */
	CREATED,
	/** its window is shown */
	INITIALIZED,
	/** closing */
	CLOSING
}

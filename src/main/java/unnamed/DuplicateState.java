package unnamed;

/**
 * Duplicate marks of a scan row. They share the row's status value with the
 * processing progress (1..100), so they are zero or negative.
 */
public enum DuplicateState {
	READY(0),
	DUPLICATENAME(-1),
	DUPLICATEPOSITION(-2);

	private final int value;

	DuplicateState(int value) {
		this.value = value;
	}

	/** @return the status value stored in a row */
	public int value() {
		return value;
	}
}

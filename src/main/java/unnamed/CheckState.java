package unnamed;

/** The check state table that {@link ProgressLogger} sets and reads: the array last stored (null at start). */
public final class CheckState {

	private static volatile int[] state;

	private CheckState() {
	}

	/** The state table last stored, null when none. */
	public static int[] get() {
		return state;
	}

	/** Stores a new state table. */
	public static void set(final int[] value) {
		state = value;
	}
}

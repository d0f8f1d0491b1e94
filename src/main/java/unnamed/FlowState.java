package unnamed;

/**
 * The shared flow state of the scene classes: an array of counters that is replaced as a whole
 * by {@link #update(int[])} and read by {@link #current()} ({@code null} until the first update).
 */
public final class FlowState {

	private static volatile int[] state;

	private FlowState() {
	}

	/** The state last set. */
	public static int[] current() {
		return state;
	}

	/** Sets the state. */
	public static void update(final int[] newState) {
		state = newState;
	}
}

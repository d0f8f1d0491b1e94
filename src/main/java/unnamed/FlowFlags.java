package unnamed;

/**
 * The first two counters of the shared flow state ({@link FlowState}), 0 while it is not set.
 */
public final class FlowFlags {
	private FlowFlags() {
	}

	/** @return the first counter */
	public static int primary() {
		return counter(0);
	}

	/** @return the second counter */
	public static int secondary() {
		return counter(1);
	}

	private static int counter(int index) {
		int[] state = FlowState.current();
		return state != null && state.length > index ? state[index] : 0;
	}
}

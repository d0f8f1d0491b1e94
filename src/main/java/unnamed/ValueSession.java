package unnamed;

/**
 * Session flags of the value selectors ({@link IntervalConfigFrame}): a mode flag and a state flag, both
 * 0 until set. With state 0 the frame stops at the first matching unit.
 */
public final class ValueSession {

	private static volatile int mode;

	private static volatile int state;

	private ValueSession() {
	}

	/** The mode flag last set (0 at start). */
	public static int modeFlag() {
		return mode;
	}

	/** The state flag last set (0 at start). */
	public static int stateFlag() {
		return state;
	}
}

package unnamed;

/**
 * A switch shared by the windows of a program, turned over when a window is built while a flow
 * state ({@link FlowState}) is set.
 */
public final class FlowToggle {

	private static volatile boolean set;

	private FlowToggle() {
	}

	public static boolean isSet() {
		return set;
	}

	public static void set(boolean value) {
		set = value;
	}
}

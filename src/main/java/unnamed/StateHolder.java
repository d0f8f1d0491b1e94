package unnamed;

/**
 * The state shared by the painted borders ({@link ForwardingBorder}): a small array of values,
 * null until a border has set it.
 */
public final class StateHolder {
	private static volatile String[] state;

	private StateHolder() {
	}

	public static String[] get() {
		return state;
	}

	public static void set(String[] values) {
		state = values;
	}
}

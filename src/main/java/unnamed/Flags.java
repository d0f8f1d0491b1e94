package unnamed;

/**
 * Flags of the running session, shared by the status messages of the scans; null until set.
 */
public final class Flags {
	private static volatile String[] current;

	private Flags() {
	}

	public static String[] current() {
		return current;
	}

	public static void set(String[] flags) {
		current = flags;
	}
}

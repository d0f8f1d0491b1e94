package unnamed;

/**
 * The marker of the current run (set when the program runs a marked, e.g. scripted, session); null otherwise.
 */
public final class RunMarkers {
	private static volatile String current;

	private RunMarkers() {
	}

	public static String current() {
		return current;
	}

	public static void set(String marker) {
		current = marker;
	}
}

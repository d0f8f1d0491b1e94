package unnamed;

/**
 * The run mode of a processing tool: the mode words it was started with, none (null) in normal use.
 * With a mode set, the processing loops take their first pass without checking their bounds.
 */
public final class Mode {

	private static volatile String[] current;

	private Mode() {
	}

	/** The mode words, null when no mode is set. */
	public static String[] current() {
		return current == null ? null : current.clone();
	}

	/** Sets the mode words (null: none). */
	public static void set(String[] words) {
		current = words == null ? null : words.clone();
	}
}

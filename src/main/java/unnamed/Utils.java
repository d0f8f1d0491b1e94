package unnamed;

/**
 * Holder of the shared flag table of the entry registry: a static value that returns what was
 * set ({@code null} until set).
 */
public final class Utils {

	private static volatile String[] flags;

	private Utils() {
	}

	/** Sets the flag table. */
	public static void setFlags(final String[] newFlags) {
		flags = newFlags;
	}

	/** The flag table last set. */
	public static String[] getFlags() {
		return flags;
	}
}

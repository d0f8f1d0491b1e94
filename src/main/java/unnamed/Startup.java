package unnamed;

/** The start-up flag table that {@link ColorChooserDialog} reads and resets: the array last stored (null at start). */
public final class Startup {

	private static String[] flags;

	private Startup() {
	}

	/** The flag table last stored. */
	public static String[] flags() {
		return flags;
	}

	/** Stores a new flag table. */
	public static void setFlags(final String[] values) {
		flags = values;
	}
}

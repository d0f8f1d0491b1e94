package unnamed;

/**
 * The program checks loaded for a window: a plain holder that gives back what was set. Until checks
 * are set, {@link #load()} gives {@code null}, which lets the {@link EntryFrame} save its plans.
 */
public final class Loader {

	private static volatile Checks[] loaded;

	private Loader() {
	}

	/** The loaded checks, {@code null} when none is loaded. */
	public static Checks[] load() {
		return loaded;
	}

	/** Sets the loaded checks ({@code null}: none). */
	public static void set(final Checks[] checks) {
		loaded = checks;
	}
}

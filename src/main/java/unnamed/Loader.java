package unnamed;

/**
 * The program checks loaded for a window. None is loaded in this program: {@link #load()} gives
 * {@code null}, which lets the {@link EntryFrame} save its plans.
 */
public final class Loader {

	private Loader() {
	}

	/** The loaded checks, {@code null} when none is loaded. */
	public static Checks[] load() {
		return null;
	}
}

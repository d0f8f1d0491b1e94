package unnamed;

/**
 * Default texts of the views.
 */
public final class Defaults {
	/** Label of new markers. */
	public static String label = "";

	private Defaults() {
	}
}

package unnamed;

/**
 * The table of loaded resource keys that the point-cloud tools read before their loops. The table
 * is present (empty) from the start; a tool that finds it missing ({@code null}) runs its loops
 * without their first check.
 */
public final class ResourceLoader2 {

	private static volatile String[] table = new String[0];

	private ResourceLoader2() {
	}

	/** The table (null when it was dropped). */
	public static String[] load() {
		return table;
	}

	/** Same as {@link #load()}. */
	public static String[] flags() {
		return table;
	}

	/** Replaces the table. */
	public static void setTable(final String[] values) {
		table = values;
	}
}

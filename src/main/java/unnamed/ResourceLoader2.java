package unnamed;

import java.util.function.Consumer;

/**
 * The base of the clip volumes that a {@link ClipFilter} selects for a point: each hands its items to an action.
 * It also keeps the table of loaded resource keys that the point-cloud tools read before their loops. The table
 * is present (empty) from the start; a tool that finds it missing ({@code null}) runs its loops
 * without their first check.
 */
public abstract class ResourceLoader2 {

	private static volatile String[] table = new String[0];

	protected ResourceLoader2() {
	}

	/** Hands each item of the volume to the action. */
	public abstract void forEachItem(Consumer<Object> action);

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

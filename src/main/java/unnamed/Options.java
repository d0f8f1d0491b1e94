package unnamed;

import java.util.EnumSet;
import java.util.Set;

/**
 * The display options of an {@link Editor}'s item table: the columns left out of view. The class
 * also keeps the program-wide switch that the item dialog flips when it saves under a set state.
 */
public class Options {

	private static volatile boolean enabled;

	private final Set<Environment3.Column> hiddenColumns = EnumSet.noneOf(Environment3.Column.class);

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(final boolean value) {
		enabled = value;
	}

	/** Leaves a column out of the item table. */
	public void hide(final Environment3.Column column) {
		hiddenColumns.add(column);
	}

	/** Shows a column of the item table again. */
	public void show(final Environment3.Column column) {
		hiddenColumns.remove(column);
	}

	public boolean isHidden(final Environment3.Column column) {
		return hiddenColumns.contains(column);
	}
}

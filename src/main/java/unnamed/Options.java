package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The options of an {@link Editor}: named values (e.g. a label, see {@link #lookup}) and the columns of
 * its item table left out of view. The class also keeps the program-wide switch that the item dialog
 * flips when it saves under a set state.
 */
public class Options {

	private static volatile boolean enabled;

	private final Set<Environment3.Column> hiddenColumns = EnumSet.noneOf(Environment3.Column.class);

	private final Map<String, Object> values = new HashMap<>();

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

	/** Sets the value of a named option ({@code null}: removes it). */
	public void put(final String key, final Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	/** The value of a named option, {@code null} when it is not set. */
	public Object lookup(final String key) {
		return values.get(key);
	}
}

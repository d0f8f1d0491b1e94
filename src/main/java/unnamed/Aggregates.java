package unnamed;

import java.util.Collection;
import java.util.function.Function;

/**
 * Small reductions over collections.
 */
public final class Aggregates {
	private Aggregates() {
	}

	/** The function's value for the first element, or the default for an empty (or null) collection. */
	public static <T, R> R mapOrDefault(Collection<? extends T> items, Function<? super T, ? extends R> function,
			R defaultValue) {
		if (items == null || items.isEmpty()) {
			return defaultValue;
		}
		return function.apply(items.iterator().next());
	}
}

package unnamed;

import java.util.Collection;

/**
 * Null-safe emptiness tests.
 */
public final class EmptyChecks {
	private EmptyChecks() {
	}

	/** @return whether the collection is null or has no element */
	public static boolean isEmpty(Collection<?> collection) {
		return CollectionUtils.isEmpty(collection);
	}

	/** @return whether the text is null or only white space */
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}
}

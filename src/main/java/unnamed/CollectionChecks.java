package unnamed;

import java.util.Collection;

/** Checks on collections. */
public final class CollectionChecks {

	private CollectionChecks() {
	}

	/** True for {@code null} or a collection without elements. */
	public static boolean isEmpty(final Collection<?> collection) {
		return CollectionUtils.isEmpty(collection);
	}
}

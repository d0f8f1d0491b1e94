package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * Small helpers for collections that may be null.
 */
public final class CollectionTools {
	private CollectionTools() {
	}

	/** @return whether the collection is null or empty */
	public static boolean isEmpty(Collection<?> collection) {
		return CollectionUtils.isEmpty(collection);
	}

	/** @return the first element in iteration order, null for a null or empty collection */
	public static <T> T first(Collection<T> collection) {
		if (isEmpty(collection)) {
			return null;
		}
		Iterator<T> it = collection.iterator();
		return it.next();
	}
}

package app.storage;

import java.io.IOException;

/**
 * Gets the entry of a resource by its key.
 *
 * @param <K> type of the keys
 */
@FunctionalInterface
public interface ResourceFetcher<K> {

	/** A fetcher that finds nothing: every key gives an entry without data. */
	@SuppressWarnings("rawtypes")
	ResourceFetcher NONE = (store, key) -> new NullEntry();

	/**
	 * @param store the store the resource belongs to
	 * @param key the key of the resource
	 * @return the entry (an entry without data when there is none)
	 */
	ResourceEntry fetch(FileStore2 store, K key) throws IOException;
}

package app.storage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Objects;

/**
 * The address of a resource: its key and the fetcher that gets its entry. Two references are equal
 * when fetcher and key are.
 *
 * @param <K> type of the key
 */
public final class ResourceRef<K> {

	private final ResourceFetcher<K> fetcher;
	private final K key;
	private final String packageName;

	public ResourceRef(ResourceFetcher<K> fetcher, K key) {
		this.fetcher = Objects.requireNonNull(fetcher);
		this.key = key;
		this.packageName = null;
	}

	/**
	 * A resource file of a package: the key is its path relative to the package's resource folder,
	 * read through the {@link FileStore2} (below its base folder, else from the class path).
	 */
	public ResourceRef(String packageName, K key) {
		this.packageName = packageName;
		this.key = key;
		this.fetcher = (store, k) -> {
			FileEntry entry = store.load(FileSource.of(packageName, Paths.get(String.valueOf(k))));
			return new ResourceEntry() {
				@Override
				protected InputStream open() {
					byte[] bytes = entry.readBytes();
					return new ByteArrayInputStream(bytes == null ? new byte[0] : bytes);
				}

				@Override
				public boolean exists() {
					return entry.exists();
				}
			};
		};
	}

	public K getKey() {
		return key;
	}

	/** The entry of the resource in the store. */
	public ResourceEntry fetch(FileStore2 store) throws java.io.IOException {
		return fetcher.fetch(store, key);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ResourceRef)) {
			return false;
		}
		ResourceRef<?> other = (ResourceRef<?>) o;
		boolean sameFetcher = packageName != null ? packageName.equals(other.packageName) : fetcher.equals(other.fetcher);
		return sameFetcher && Objects.equals(key, other.key);
	}

	@Override
	public int hashCode() {
		return Objects.hash(packageName != null ? packageName : fetcher, key);
	}

	@Override
	public String toString() {
		return (packageName != null ? packageName + ":" : "") + key;
	}
}

package app.storage;

import java.io.IOException;
import java.util.Objects;

/**
 * A resource of a {@link FileStore2}: where its data comes from, whether it is there, and its entry
 * (made once by {@link #createEntry()} and kept until {@link #invalidate(boolean)}). A filter can
 * refuse the entry; the resource is then not available.
 *
 * @param <T> type of the entry
 */
public abstract class AbstractResource<T> {

	private final Class<T> entryType;
	private final FileStore2 store;
	private EntryFilter<? super T> filter;
	private T entry;

	protected AbstractResource(Class<T> entryType, FileStore2 store) {
		this.entryType = Objects.requireNonNull(entryType);
		this.store = store;
	}

	/** The store the resource belongs to. */
	public FileStore2 getStore() {
		return store;
	}

	/** Sets the filter the entry must pass (null: none); the entry made before is dropped. */
	public AbstractResource<T> withFilter(EntryFilter<? super T> filter) {
		synchronized (this) {
			this.filter = filter;
			this.entry = null;
		}
		return this;
	}

	/**
	 * Drops the entry made before, so that the next use makes it again.
	 *
	 * @param closeStream whether an entry that holds an open stream is closed
	 */
	public synchronized void invalidate(boolean closeStream) {
		if (closeStream && entry instanceof AutoCloseable) {
			try {
				((AutoCloseable) entry).close();
			} catch (Exception e) {
				unnamed.Log.logger.debug(e.getMessage());
			}
		}
		entry = null;
	}

	/** Whether the resource is there. */
	public boolean isAvailable() {
		return isPresent(false);
	}

	/** Whether the resource is a file of the file system. */
	boolean isFileBacked() {
		return false;
	}

	/**
	 * The entry of the resource, null when it is not available or the filter refuses it.
	 */
	public synchronized T getEntry() throws IOException {
		if (entry == null) {
			if (!isAvailable()) {
				return null;
			}
			T made = createEntry();
			if (made == null || (filter != null && !filter.accept(made))) {
				return null;
			}
			entry = made;
		}
		return entry;
	}

	public abstract SourceType getType();

	/**
	 * The length of the data, -1 when not known.
	 *
	 * @param flush whether a stored value is looked up again
	 */
	public abstract long getLength(boolean flush);

	/** The size of the file that holds the data; for resources not held in a file of their own, the length of the data. */
	public long getFileSize() {
		return getLength(false);
	}

	/**
	 * Whether the resource is there.
	 *
	 * @param flush whether a stored answer is looked up again
	 */
	public abstract boolean isPresent(boolean flush);

	/** Makes the entry of the resource. */
	protected abstract T createEntry() throws IOException;

	/** Whether the other resource has the same source as this one. */
	protected abstract <R> boolean sameSourceAs(AbstractResource<R> other);

	/** The address of the resource. */
	public abstract ResourceRef<?> getLocator();

	@Override
	public boolean equals(Object o) {
		return o instanceof AbstractResource && sameSourceAs((AbstractResource<?>) o);
	}

	@Override
	public int hashCode() {
		ResourceRef<?> locator = getLocator();
		return locator == null ? System.identityHashCode(this) : locator.hashCode();
	}

	@Override
	public String toString() {
		return getType() + " " + entryType.getSimpleName();
	}
}

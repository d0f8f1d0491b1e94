package app.storage;

/**
 * Decides whether an entry (a resource entry, a loaded image, ...) may be used or kept.
 *
 * @param <T> type of the entries
 */
@FunctionalInterface
public interface EntryFilter<T> {

	boolean accept(T entry);
}

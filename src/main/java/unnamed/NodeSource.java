package unnamed;

/**
 * Where the items of a holder come from (for instance a {@link NodeLookup} that loads data files, see
 * FileLoadTask).
 */
public interface NodeSource {
}

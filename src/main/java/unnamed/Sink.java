package unnamed;

/**
 * Receives the (name, value) pairs of a record, see {@link ValueGrid#forEachValue}.
 */
@FunctionalInterface
public interface Sink {

	/**
	 * @param name the name of the field
	 * @param value its value
	 */
	void accept(String name, Number value);
}

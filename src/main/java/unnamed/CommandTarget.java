package unnamed;

/**
 * Runs named commands (public methods taking text parameters).
 */
public interface CommandTarget {

	/** @return the command's result */
	Object invoke(String method, String... params);
}

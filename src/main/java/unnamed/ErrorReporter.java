package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the errors of a run (what failed and for which item) and logs each one.
 */
public final class ErrorReporter {

	/** The reporter of the program. */
	public static final ErrorReporter instance = new ErrorReporter();

	private final List<String> errors = Collections.synchronizedList(new ArrayList<>());

	private ErrorReporter() {
	}

	/**
	 * @param message what failed
	 * @param item the item it failed for
	 */
	public void report(final String message, final String item) {
		final String text = message + " " + item;
		errors.add(text);
		Log.logger.error(text);
	}
}

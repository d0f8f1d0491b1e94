package unnamed;

import org.apache.logging.log4j.Logger;

/**
 * The application log under the names used by the file tools: the same logger and helpers as
 * {@link Log}, with {@link #log} and {@link #LOG} as further names of the logger.
 */
public class AppLog extends Log {

	/** The application logger (same as {@link Log#logger}). */
	public static final Logger log = Log.logger;
	/** The application logger (same as {@link Log#logger}). */
	public static final Logger LOG = Log.logger;

	protected AppLog() {
	}
}

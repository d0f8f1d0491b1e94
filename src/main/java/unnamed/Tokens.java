package unnamed;

/**
 * The token of the running session (set while a session token is held), null otherwise; reports about tokens
 * go to the log.
 */
public final class Tokens {
	private static volatile String current;

	private Tokens() {
	}

	public static String current() {
		return current;
	}

	public static void set(String token) {
		current = token;
	}

	/** Logs a token report. */
	public static void report(String message) {
		Log.logger.warn("token: " + message);
	}
}

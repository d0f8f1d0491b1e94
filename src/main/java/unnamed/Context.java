package unnamed;

/**
 * The base of the loaders: the import log they write to, and the name of the session the loading runs in
 * ({@code null} outside a session).
 */
public class Context {

	private static volatile String session;

	private final ImportLog log;

	/** A loader with a log of its own. */
	public Context() {
		this(new ImportLog());
	}

	public Context(final ImportLog log) {
		this.log = log;
	}

	public ImportLog getLog() {
		return this.log;
	}

	/** The session loading runs in, or {@code null}. */
	public static String currentSession() {
		return session;
	}

	public static void setCurrentSession(final String name) {
		session = name;
	}
}

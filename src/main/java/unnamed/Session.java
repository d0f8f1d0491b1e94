package unnamed;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A work session (an import or export run) with its own log; the export session under way is the current
 * one.
 */
public class Session {

	/** The log of a session; levels are given as log4j level numbers ({@link LogLevel#value()}). */
	public static final class SessionLog {
		private final Logger logger;

		SessionLog(final String name) {
			this.logger = LogManager.getLogger(Log.NAME + "." + name);
		}

		/** Logs {@code message} at the log4j level numbered {@code level} (the nearest less severe one). */
		public void log(final int level, final String message) {
			this.logger.log(levelOf(level), message);
		}

		static Level levelOf(final int level) {
			Level found = Level.ALL;
			for (final Level candidate : Level.values()) {
				if (candidate.intLevel() >= level && candidate.intLevel() < found.intLevel()) {
					found = candidate;
				}
			}
			return found;
		}
	}

	private static ExportSession current;

	public final SessionLog logger;
	private final String name;

	public Session(final String name) {
		this.name = name;
		this.logger = new SessionLog(name);
	}

	public String getName() {
		return this.name;
	}

	/** The export session under way, or {@code null}. */
	public static ExportSession getCurrent() {
		return current;
	}
}

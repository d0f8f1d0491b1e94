package unnamed;

import org.apache.logging.log4j.Level;

/**
 * Level of a log entry; its {@link #value()} is the log4j level number (smaller is more severe).
 */
public enum LogLevel {
	/** Information. */
	INFO(Level.INFO),
	/** Error. */
	ERROR(Level.ERROR);

	private final Level level;

	LogLevel(final Level level) {
		this.level = level;
	}

	/** The log4j level number of this level. */
	public int value() {
		return level.intLevel();
	}

	/** Same as {@link #value()}. */
	public int getValue() {
		return value();
	}
}

/*
 * Collects the messages of an import into one line list per LogBuffer and copies each line to the
 * program logger. Errors passed to reportError or logged at ERROR level raise a counter. Short
 * text goes to DEFAULT, while stack traces and info text go to DETAILS. The lists and the counter
 * are only touched under this object's lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The log of an import: lines per {@link LogBuffer}, with the number of errors met. Each line also goes to the program log. */
public class ImportLog implements ErrorSink {
	private final Map<LogBuffer, List<String>> lines = new EnumMap<>(LogBuffer.class);
	private int errorCount;

	/**
	 * Puts an empty list in for every buffer, so add and getLines never meet a missing key.
	 */
	public ImportLog() {
		for (final LogBuffer buffer : LogBuffer.values()) {
			this.lines.put(buffer, new ArrayList<>());
		}
	}

	private synchronized void add(final LogBuffer buffer, final String line) {
		this.lines.get(buffer).add(line);
	}

	/** Writes {@code message} to {@code buffer}. */
	public void write(final LogBuffer buffer, final Messages message) {
		final String line = String.valueOf(message);
		add(buffer, line);
		Log.logger.info(line);
	}

	public void info(final String text) {
		add(LogBuffer.DETAILS, text);
		Log.logger.info(text);
	}

	public void warn(final String text) {
		add(LogBuffer.DEFAULT, text);
		Log.logger.warn(text);
	}

	@Override
	public void reportError(final Throwable error) {
		synchronized (this) {
			this.errorCount++;
		}
		final String trace = Log.stackTrace(error);
		// The short message goes to DEFAULT and the full trace to DETAILS; String.valueOf turns a
		// null message into "null".
		add(LogBuffer.DEFAULT, String.valueOf(error.getMessage()));
		add(LogBuffer.DETAILS, trace);
		Log.logger.error(trace);
	}

	@Override
	public void log(final LogLevel level, final String text) {
		if (level == LogLevel.ERROR) {
			synchronized (this) {
				this.errorCount++;
			}
			add(LogBuffer.DEFAULT, text);
			Log.logger.error(text);
		} else {
			// Any level other than ERROR is logged as info into DETAILS and is not counted.
			info(text);
		}
	}

	@Override
	public void report(final Messages message) {
		write(LogBuffer.DEFAULT, message);
	}

	public synchronized int getErrorCount() {
		return this.errorCount;
	}

	/** The lines of {@code buffer}. */
	public synchronized List<String> getLines(final LogBuffer buffer) {
		// Copies the list under the lock, so the caller keeps a snapshot that later lines do not
		// change.
		return Collections.unmodifiableList(new ArrayList<>(this.lines.get(buffer)));
	}
}

package unnamed;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Console output of the {@link TreeAnalyzer}: the message with its parameters filled in; the
 * progress lines (level {@code FINEST}) end with the given line end (a carriage return makes the
 * next line overwrite them), the others with a new line, after a line that ends a progress line.
 */
public class ConsoleFormatter extends Formatter {

	private final TreeAnalyzer analyzer;
	private final String progressEnd;
	private boolean inProgress;

	/**
	 * @param analyzer the analyzer whose messages are formatted
	 * @param progressEnd the end of a progress line
	 */
	public ConsoleFormatter(final TreeAnalyzer analyzer, final String progressEnd) {
		this.analyzer = analyzer;
		this.progressEnd = progressEnd;
	}

	@Override
	public synchronized String format(final LogRecord record) {
		final String message = formatMessage(record);
		if (record.getLevel() == Level.FINEST) {
			inProgress = true;
			return message + progressEnd;
		}
		final String prefix = inProgress && !"\n".equals(progressEnd) ? "\n" : "";
		inProgress = false;
		final String level = record.getLevel().intValue() >= Level.WARNING.intValue() ? record.getLevel().getName() + ": " : "";
		return prefix + level + message + "\n";
	}

	/** The analyzer whose messages are formatted. */
	public TreeAnalyzer getAnalyzer() {
		return analyzer;
	}
}

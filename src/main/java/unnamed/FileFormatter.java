package unnamed;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Log file output of the {@link TreeAnalyzer}: time, level and the message with its parameters
 * filled in, one line each.
 */
public class FileFormatter extends Formatter {

	private final TreeAnalyzer analyzer;
	private final DateFormat time = DateFormats.getTimestampFormat();

	public FileFormatter(final TreeAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public synchronized String format(final LogRecord record) {
		return time.format(new Date(record.getMillis())) + " " + record.getLevel().getName() + " " + formatMessage(record)
				+ System.lineSeparator();
	}

	/** The analyzer whose messages are formatted. */
	public TreeAnalyzer getAnalyzer() {
		return analyzer;
	}
}

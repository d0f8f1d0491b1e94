package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Application log over log4j 2: one logger for the whole program (under the names
 * {@link #logger} and {@link #LOGGER}), set up to write into a log file by
 * {@link #init(Path)} and its variants, and helpers that turn exceptions and times into text.
 */
public class Log {

	/** Name of the application logger. */
	public static final String NAME = "app";

	/** The application logger. */
	public static final Logger logger = LogManager.getLogger(NAME);
	/** The application logger (same as {@link #logger}). */
	public static final Logger LOGGER = logger;

	/** Level of the stack frame traces. */
	public static final Level traceLevel = Level.TRACE;

	/** Time mark (ms) of the start of the current step of the program. */
	public static long startTime = now();

	/** Name of the file appender added by {@link #init(Path)}. */
	private static final String FILE_APPENDER = NAME + "-file";
	private static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level [%t] %msg%n%throwable";

	protected Log() {
	}

	// ------------------------------------------------------------------ set-up

	/**
	 * Writes the log into the given file (created with its folders), at level DEBUG.
	 *
	 * @param file the log file
	 * @return the logger, or {@code null} when the file cannot be opened
	 */
	public static Logger init(final Path file) {
		return attachFile(file, Level.DEBUG);
	}

	/** Writes the log into the file of the given name (a path). */
	public static Logger init(final String fileName) {
		return init(Paths.get(fileName));
	}

	/** Writes the log into the file {@code name} of folder {@code dir}. */
	public static Logger init(final Path dir, final String name) {
		return init(dir.resolve(name));
	}

	/** Same as {@link #init(Path, String)}. */
	public static Logger setup(final Path dir, final String name) {
		return init(dir, name);
	}

	/** Writes the log from now on into the file of the given path. */
	public static Logger setPath(final String fileName) {
		return init(fileName);
	}

	/** Writes the log into the file {@code name} of folder {@code dir} at the given level. */
	public static Logger configure(final Path dir, final String name, final Level level) {
		return attachFile(dir.resolve(name), level);
	}

	/** Writes the log into the given file. */
	public static Logger configure(final Path file) {
		return init(file);
	}

	/** Flushes and closes the log files. */
	public static void shutdown() {
		LogManager.shutdown();
	}

	/**
	 * Creates a folder and its parents when missing.
	 *
	 * @return {@code true} if the folder exists afterwards
	 */
	public static boolean ensureDir(final Path dir) {
		try {
			Files.createDirectories(dir);
			return true;
		} catch (IOException e) {
			logger.error(stackTrace(e));
			return false;
		}
	}

	private static synchronized Logger attachFile(final Path file, final Level level) {
		try {
			final Path parent = file.toAbsolutePath().getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}
		} catch (IOException e) {
			logger.error(stackTrace(e));
			return null;
		}
		final LoggerContext context = (LoggerContext) LogManager.getContext(false);
		final Configuration config = context.getConfiguration();
		final PatternLayout layout = PatternLayout.newBuilder().withConfiguration(config).withPattern(PATTERN).build();
		final FileAppender appender = FileAppender.newBuilder().setName(FILE_APPENDER)
				.withFileName(file.toAbsolutePath().toString()).withAppend(true).setLayout(layout)
				.setConfiguration(config).build();
		if (appender == null) {
			return null;
		}
		appender.start();

		LoggerConfig loggerConfig = config.getLoggerConfig(NAME);
		if (!NAME.equals(loggerConfig.getName())) {
			loggerConfig = new LoggerConfig(NAME, level, true);
			config.addLogger(NAME, loggerConfig);
		}
		final Appender old = loggerConfig.getAppenders().get(FILE_APPENDER);
		loggerConfig.removeAppender(FILE_APPENDER);
		if (old != null) {
			old.stop();
		}
		config.addAppender(appender);
		loggerConfig.addAppender(appender, null, null);
		loggerConfig.setLevel(level);
		context.updateLoggers();
		return logger;
	}

	// ------------------------------------------------------------------ logging

	/** Logs a message at DEBUG; {@code {}} in the message take the parameters. */
	public static void debug(final String message, final Object... params) {
		logger.debug(message, params);
	}

	/** Logs a message at INFO; {@code {}} in the message take the parameters. */
	public static void info(final String message, final Object... params) {
		logger.info(message, params);
	}

	/** Logs a message at ERROR; {@code {}} in the message take the parameters. */
	public static void error(final String message, final Object... params) {
		logger.error(message, params);
	}

	/** Logs a message at TRACE. */
	public static void trace(final String message) {
		logger.log(traceLevel, message);
	}

	/** Logs a message of the program flow (INFO). */
	public static void message(final String message) {
		logger.info(message);
	}

	/** Logs an exception with a message at ERROR. */
	public static void report(final Throwable e, final String message) {
		logger.error(describe(e, message));
	}

	/**
	 * Logs an exception and shows it in an error dialog.
	 *
	 * @param e the exception
	 * @param title title of the dialog
	 * @param detail what the failed work was about (e.g. a file name)
	 */
	public static void showError(final Throwable e, final String title, final String detail) {
		logger.error(describe(e, detail));
		JOptionPane.showMessageDialog(null, detail + "\n" + e.getLocalizedMessage(), title,
				JOptionPane.ERROR_MESSAGE);
	}

	/** Logs at INFO the message followed by the time passed since {@code start} (ms). */
	public static void logElapsed(final String message, final long start) {
		logger.info(message + elapsed(start));
	}

	// ------------------------------------------------------------------ exceptions as text

	/** The stack trace of an exception (with its causes) as text. */
	public static String stackTrace(final Throwable e) {
		final StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		return out.toString();
	}

	/** Same as {@link #stackTrace(Throwable)}. */
	public static String stackTraceToString(final Throwable e) {
		return stackTrace(e);
	}

	/** Same as {@link #stackTrace(Throwable)}. */
	public static String stackTraceOf(final Throwable e) {
		return stackTrace(e);
	}

	/** Same as {@link #stackTrace(Throwable)}. */
	public static String getStackTrace(final Throwable e) {
		return stackTrace(e);
	}

	/** Same as {@link #stackTrace(Throwable)}. */
	public static String format(final Throwable e) {
		return stackTrace(e);
	}

	/** Same as {@link #stackTrace(Throwable)}. */
	public static String formatException(final Throwable e) {
		return stackTrace(e);
	}

	/** Same as {@link #stackTrace(Throwable)}. */
	public static String describe(final Throwable e) {
		return stackTrace(e);
	}

	/** The message, a line break and the stack trace of the exception. */
	public static String describe(final Throwable e, final String message) {
		return message + "\n" + stackTrace(e);
	}

	/**
	 * Stack frames as text, one {@code "\tat frame"} line each.
	 *
	 * @param frames the frames (e.g. of {@link Thread#getStackTrace()})
	 * @param from index of the first frame to print
	 * @param depth how many frames to print at most
	 */
	public static String formatStackTrace(final StackTraceElement[] frames, final int from, final int depth) {
		final StringBuilder text = new StringBuilder();
		final int end = Math.min(frames.length, from + depth);
		for (int i = from; i < end; i++) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append("\tat ").append(frames[i]);
		}
		return text.toString();
	}

	// ------------------------------------------------------------------ times

	/** The current time in ms. */
	public static long now() {
		return System.currentTimeMillis();
	}

	/** The time passed since {@code start} (ms, as of {@link #now()}) as text. */
	public static String elapsed(final long start) {
		return formatElapsed(now() - start);
	}

	/**
	 * A duration as text: {@code "850 ms"} below a second, {@code "12.345 s"} below a minute,
	 * {@code "3:04.567"} (m:ss.mmm) below an hour, {@code "1:02:03"} (h:mm:ss) above.
	 *
	 * @param millis the duration in ms
	 */
	public static String formatElapsed(final long millis) {
		final long ms = Math.abs(millis);
		final String sign = millis < 0 ? "-" : "";
		if (ms < 1000) {
			return sign + ms + " ms";
		}
		final long seconds = ms / 1000;
		if (seconds < 60) {
			return sign + String.format(Locale.ROOT, "%d.%03d s", seconds, ms % 1000);
		}
		if (seconds < 3600) {
			return sign + String.format(Locale.ROOT, "%d:%02d.%03d", seconds / 60, seconds % 60, ms % 1000);
		}
		return sign + String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}
}

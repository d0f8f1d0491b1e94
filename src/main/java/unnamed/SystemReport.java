package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/** The log of a session: where it is written, and the facts about the system it starts with. */
public final class SystemReport {
	private SystemReport() {
	}

	/**
	 * Sends the log of the session on the project {@code appInfo} to its own file in the log folder of the
	 * working directory; the file.
	 */
	public static Path exportLog(final EntryRegistry registry, final AppConfig appConfig, final AppInfo appInfo,
			final Level level) {
		final Path dir = Paths.get(appConfig.getWorkingDirectory(), "logs");
		final String name = AppConfig.sanitize(appInfo.getName());
		final Logger logger = Log.configure(dir, name, level);
		logSystemInfo(logger);
		if (registry != null) {
			Log.logger.info("projects known: " + registry.sortedEntries().size());
		}
		return dir.resolve(name + ".log");
	}

	/** Writes the Java, system and memory facts to {@code logger} ({@code null}: the program log). */
	public static void logSystemInfo(final Logger logger) {
		final Logger target = logger != null ? logger : Log.logger;
		if (target == null) {
			return;
		}
		final Runtime runtime = Runtime.getRuntime();
		target.info("java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")");
		target.info("os " + System.getProperty("os.name") + ' ' + System.getProperty("os.version") + ' '
				+ System.getProperty("os.arch"));
		target.info("processors " + runtime.availableProcessors() + ", max memory " + runtime.maxMemory());
		target.info("user.dir " + System.getProperty("user.dir"));
		target.info("user.home " + System.getProperty("user.home"));
	}
}

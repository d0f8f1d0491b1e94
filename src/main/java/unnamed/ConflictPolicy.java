package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * What a writer does when the file it is to write already exists. The class also holds the
 * {@link #DEFAULT} monitor for jobs started without one: it writes their messages to the log.
 */
public enum ConflictPolicy {
	/** the existing file is overwritten */
	REPLACE,
	/** the existing file is kept and nothing is written */
	KEEP,
	/** the new file is written under a free name: "name (2).ext", "name (3).ext", ... */
	RENAME;

	/** The monitor of jobs that have none: messages go to the log, progress steps to the debug log. */
	public static final ProgressMonitor DEFAULT = new LogMonitor();

	/**
	 * The file to write for the target under this policy; null when nothing is to be written.
	 */
	public Path resolve(Path target) {
		if (!Files.exists(target)) {
			return target;
		}
		switch (this) {
		case REPLACE:
			return target;
		case KEEP:
			return null;
		default:
			String name = target.getFileName().toString();
			int dot = name.lastIndexOf('.');
			String base = dot > 0 ? name.substring(0, dot) : name;
			String ext = dot > 0 ? name.substring(dot) : "";
			for (int i = 2;; i++) {
				Path candidate = target.resolveSibling(base + " (" + i + ")" + ext);
				if (!Files.exists(candidate)) {
					return candidate;
				}
			}
		}
	}

	/** A monitor that reports to the application log. */
	private static final class LogMonitor implements ProgressMonitor {

		private volatile boolean active = true;

		@Override
		public void accept(Float progress, String message) {
			if (message != null || progress != null) {
				Log.logger.debug((progress == null ? "" : progress + "% ") + (message == null ? "" : message));
			}
		}

		@Override
		public void setStatus(String status) {
			Log.logger.info(status);
		}

		@Override
		public void info(String message) {
			Log.logger.info(message);
		}

		@Override
		public void warning(String message) {
			Log.logger.warn(message);
		}

		@Override
		public void error(String message) {
			Log.logger.error(message);
		}

		@Override
		public void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		/** The monitor is shared by all jobs without one: the end of one job does not end it. */
		@Override
		public void finish() {
			Log.logger.debug("finished");
		}
	}
}

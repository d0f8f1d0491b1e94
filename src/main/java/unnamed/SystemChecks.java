package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checks the files of the session that {@link SessionStarter} started: one line per file with its
 * path relative to the folder, its size and the time it was last changed; files that cannot be
 * read are reported as such.
 */
public final class SystemChecks {

	/** Memory the checks need at least, in bytes. */
	static final long MIN_MEMORY = 64L * 1024 * 1024;

	private SystemChecks() {
	}

	/** Whether the machine gives the program enough memory for the checks. */
	public static boolean isReady() {
		return Runtime.getRuntime().maxMemory() >= MIN_MEMORY;
	}

	/**
	 * Checks the files of the session.
	 *
	 * @param output the file the report is to be written to
	 */
	public static Report check(String output) {
		Path dir = SessionStarter.getFolder();
		List<String> lines = new ArrayList<>();
		int failed = 0;
		for (Path file : SessionStarter.getFiles()) {
			String name = dir == null ? file.toString() : dir.relativize(file).toString();
			try {
				lines.add(name + '\t' + Files.size(file) + '\t' + Files.getLastModifiedTime(file));
			} catch (IOException e) {
				lines.add(name + "\tunreadable\t" + e.getMessage());
				failed++;
			}
		}
		return new Report(Paths.get(output), dir, lines, failed);
	}

	/** The outcome of a check: the lines to write and where to write them. */
	public static final class Report {
		private final Path output;
		private final Path folder;
		private final List<String> lines;
		private final int failures;

		Report(Path output, Path folder, List<String> lines, int failures) {
			this.output = output;
			this.folder = folder;
			this.lines = Collections.unmodifiableList(lines);
			this.failures = failures;
		}

		public Path getOutput() {
			return output;
		}

		public Path getFolder() {
			return folder;
		}

		public List<String> getLines() {
			return lines;
		}

		/** Number of files that could not be read. */
		public int getFailures() {
			return failures;
		}
	}
}

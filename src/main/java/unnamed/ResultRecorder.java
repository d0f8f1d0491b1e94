package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the report of a check into its output file, in the background (a progress window can follow
 * the file while it is written).
 */
public final class ResultRecorder {

	private ResultRecorder() {
	}

	/**
	 * Starts writing the report.
	 *
	 * @return the thread that writes it
	 */
	public static Thread record(SystemChecks.Report report) {
		Thread writer = new Thread(() -> write(report), "ResultRecorder");
		writer.setDaemon(true);
		writer.start();
		return writer;
	}

	/** Writes the report: a header line with the folder and the count, then the lines. */
	static boolean write(SystemChecks.Report report) {
		Path out = report.getOutput();
		List<String> text = new ArrayList<>(report.getLines().size() + 1);
		text.add(report.getFolder() + "\t" + report.getLines().size() + " files\t" + report.getFailures() + " unreadable");
		text.addAll(report.getLines());
		try {
			Path parent = out.toAbsolutePath().getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}
			Files.write(out, text, StandardCharsets.UTF_8);
			Log.logger.info(out + ": " + report.getLines().size() + " lines");
			return true;
		} catch (IOException e) {
			Log.logger.error(out + ": " + e.getMessage());
			return false;
		}
	}
}

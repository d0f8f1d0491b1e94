package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Finds the archives in a folder and its sub-folders for the batch image processor. */
public final class FileChecker {

	private FileChecker() {
	}

	/**
	 * @param dir the folder
	 * @return one entry per archive file, sorted by path; empty when the folder cannot be read
	 */
	public static List<FileWriter> findFiles(File dir) {
		List<FileWriter> found = new ArrayList<>();
		if (dir == null || !dir.isDirectory()) {
			return found;
		}
		try (Stream<Path> walk = Files.walk(dir.toPath())) {
			walk.filter(Files::isRegularFile).sorted().map(FileWriter::new).filter(file -> file.getContext() != null)
					.forEach(found::add);
		} catch (IOException | RuntimeException e) {
			Log.logger.error(dir + ": " + e.getMessage());
		}
		return found;
	}
}

package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * Starts a checking session on an input folder: notes the folder and the files it holds (with those
 * of its sub-folders), which {@link SystemChecks#check(String)} then reports on.
 */
public final class SessionStarter {

	private static volatile Path folder;
	private static volatile List<Path> files = Collections.emptyList();

	private SessionStarter() {
	}

	/**
	 * Starts the session on the folder.
	 *
	 * @return whether the folder could be read
	 */
	public static boolean start(String inputFolder) {
		Path dir = Paths.get(inputFolder).toAbsolutePath();
		List<Path> found = new ArrayList<>();
		try (Stream<Path> walk = Files.walk(dir)) {
			walk.filter(Files::isRegularFile).sorted().forEach(found::add);
		} catch (IOException | RuntimeException e) {
			Log.logger.error(dir + ": " + e.getMessage());
			folder = dir;
			files = Collections.emptyList();
			return false;
		}
		folder = dir;
		files = Collections.unmodifiableList(found);
		Log.logger.info(dir + ": " + found.size() + " files");
		return true;
	}

	/** The folder of the session, null before {@link #start(String)}. */
	public static Path getFolder() {
		return folder;
	}

	/** The files found in the folder. */
	public static List<Path> getFiles() {
		return files;
	}
}

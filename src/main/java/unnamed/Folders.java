package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Folder helpers. */
public final class Folders {

	private Folders() {
	}

	/**
	 * Creates the folder and its parents when it does not exist yet.
	 *
	 * @throws IOException when it cannot be created or a file stands in its place
	 */
	public static Path ensureExists(final Path folder) throws IOException {
		if (!Files.isDirectory(folder)) {
			Files.createDirectories(folder);
		}
		return folder;
	}
}

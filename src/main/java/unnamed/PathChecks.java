package unnamed;

import java.nio.file.Path;

/** Checks on paths. */
public final class PathChecks {

	private PathChecks() {
	}

	/** Whether the path is missing or empty. */
	public static boolean isBlank(final Path path) {
		return path == null || path.toString().trim().isEmpty();
	}
}

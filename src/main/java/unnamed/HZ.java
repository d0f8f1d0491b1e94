package unnamed;

import java.nio.file.Path;

/** Path checks of the licence code. */
public final class HZ {
	private HZ() {
	}

	/** Whether {@code path} names no local disk: {@code null} or without a root. */
	public static boolean a(final Path path) {
		return path == null || path.getRoot() == null;
	}
}

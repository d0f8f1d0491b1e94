package unnamed;

import java.nio.file.Path;

/** Tests of values that may be absent. */
public final class Conditions {
	private Conditions() {
	}

	/** {@code true} for {@link Boolean#TRUE} only ({@code null} is false). */
	public static boolean isTrue(final Boolean value) {
		return Boolean.TRUE.equals(value);
	}

	/** Whether {@code path} names nothing that exists: {@code null}, empty, or not on disk. */
	public static boolean isMissing(final Path path) {
		return path == null || path.toString().isEmpty() || !path.toFile().exists();
	}
}

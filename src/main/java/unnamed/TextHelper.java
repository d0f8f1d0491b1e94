package unnamed;

/**
 * Null-safe text tests.
 */
public final class TextHelper {
	private TextHelper() {
	}

	/** @return whether the text is null or empty after trimming */
	public static boolean isEmpty(String text) {
		return EmptyChecks.isBlank(text);
	}
}

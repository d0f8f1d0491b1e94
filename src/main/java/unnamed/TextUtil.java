package unnamed;

/**
 * Text helpers of the file tools, and the mode switch they share (a static value that returns
 * what was set, {@code null} until set).
 */
public final class TextUtil {

	private static volatile String mode;

	private TextUtil() {
	}

	/** Whether the text is {@code null} or empty. */
	public static boolean isEmpty(final String text) {
		return CollectionUtils.isEmpty(text);
	}

	/** The mode last set ({@code null} until set). */
	public static String getMode() {
		return mode;
	}

	/** Sets the mode. */
	public static void setMode(final String newMode) {
		mode = newMode;
	}
}

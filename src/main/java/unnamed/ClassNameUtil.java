package unnamed;

/**
 * Small text cutting helpers: class and file names, separators, markers, long titles.
 */
public final class ClassNameUtil {

	/** Put at the end of a shortened text. */
	public static final String ELLIPSIS = "\u2026";

	private ClassNameUtil() {
	}

	/** The part after the last {@code separator} (e.g. the simple name of a class); the whole text when there is none. */
	public static String afterLast(final String text, final char separator) {
		return text.substring(text.lastIndexOf(separator) + 1);
	}

	/**
	 * Splits a text in two at one separator.
	 *
	 * @param separator the separator (plain text)
	 * @param last {@code true}: at its last occurrence; {@code false}: at its first
	 * @return the part before and the part after the separator; without the separator the text
	 *         and {@code ""}
	 */
	public static String[] splitOnce(final String text, final String separator, final boolean last) {
		final int at = last ? text.lastIndexOf(separator) : text.indexOf(separator);
		if (at < 0 || separator.isEmpty()) {
			return new String[] { text, "" };
		}
		return new String[] { text.substring(0, at), text.substring(at + separator.length()) };
	}

	/**
	 * The text cut to at most {@code maxLength} characters; a cut text ends with {@link #ELLIPSIS}.
	 */
	public static String shorten(final String text, final int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return text.substring(0, Math.max(0, maxLength - ELLIPSIS.length())) + ELLIPSIS;
	}

	/** The text without any of the marker characters. */
	public static String stripMarker(final String text, final char marker) {
		return text.replace(String.valueOf(marker), "");
	}
}

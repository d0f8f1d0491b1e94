package unnamed;

/**
 * Texts of the summaries of the import dialog ({@link ImportSelectionDialog}): each part is the text of
 * a message key followed by the separator {@link #SEPARATOR} (the summary drops the last one).
 */
public final class TextFormatter {

	/** Separator after each part of a summary. */
	public static final String SEPARATOR = ", ";

	private TextFormatter() {
	}

	/** The text of a message key, after a space and followed by the separator. */
	public static String format(final String key) {
		return " " + Messages.get(key) + SEPARATOR;
	}
}

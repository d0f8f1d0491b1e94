package unnamed;

/** Checks of texts. */
public final class StringChecks {
	private StringChecks() {
	}

	/** {@code null}, empty or only white space. */
	public static boolean isEmpty(final String text) {
		return CollectionUtils.isBlank(text);
	}
}

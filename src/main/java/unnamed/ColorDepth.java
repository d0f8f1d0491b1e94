package unnamed;

/**
 * The kind of values an image of an archive holds: colours or depths.
 */
public enum ColorDepth {
	COLOR(""),
	DEPTH("_depth");

	private final String suffix;

	ColorDepth(String suffix) {
		this.suffix = suffix;
	}

	/** The text added to the name of an image of this kind. */
	public String getSuffix() {
		return suffix;
	}
}

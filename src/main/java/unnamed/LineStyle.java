package unnamed;

/**
 * How the header lines of a data file are marked.
 */
public enum LineStyle {
	DEFAULT("# "),
	NONE("");

	private final String prefix;

	LineStyle(String prefix) {
		this.prefix = prefix;
	}

	/** @return the text put before a header line */
	public String prefix() {
		return prefix;
	}
}

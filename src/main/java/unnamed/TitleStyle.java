package unnamed;

/**
 * How the title line of a data file is written: a prefix, then the title and its time stamp.
 */
public enum TitleStyle {
	DEFAULT("# ", "%s %s"),
	PLAIN("", "%s %s");

	private final String prefix;
	private final String pattern;

	TitleStyle(String prefix, String pattern) {
		this.prefix = prefix;
		this.pattern = pattern;
	}

	/** @return the text put before the title line */
	public String prefix() {
		return prefix;
	}

	/** @return the title followed by the time stamp */
	public String format(String title, String timestamp) {
		return String.format(pattern, title, timestamp).trim();
	}
}

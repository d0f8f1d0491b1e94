package unnamed;

/**
 * One finding of the import check ({@link Analyzer}): its category, the file and line it was found in,
 * and its message. A suppressed finding is kept but neither counted nor shown.
 */
public class Finding {

	private final Category category;
	private final String source;
	private final int line;
	private final String message;
	private boolean suppressed;

	public Finding(final Category category, final String source, final int line, final String message) {
		this.category = category;
		this.source = source;
		this.line = line;
		this.message = message;
	}

	public Category getCategory() {
		return category;
	}

	/** The name of the file the finding was made in. */
	public String getSource() {
		return source;
	}

	/** The line (from 1) the finding was made in. */
	public int getLine() {
		return line;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuppressed() {
		return suppressed;
	}

	@Override
	public String toString() {
		return category + " " + source + ":" + line + " " + message;
	}
}

package unnamed;

/**
 * The file kinds the tools read.
 */
public final class PathTemplates {
	/** The spreadsheet a page image export starts from. */
	public static final ExtensionFilter SOURCE = new ExtensionFilter("xlsx");

	private PathTemplates() {
	}
}

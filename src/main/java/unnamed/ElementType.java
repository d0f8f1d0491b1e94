package unnamed;

/**
 * Kinds of exported elements; the special kinds are files of their own format (given by extension).
 */
public enum ElementType {
	DEFAULT(""),
	MSZ("msz"),
	MSZ2("msz2"),
	VSZ("vsz");

	private final ExtensionFilter filter;

	ElementType(String extension) {
		this.filter = new ExtensionFilter(extension);
	}

	/** @return the filter of the files of this kind */
	public ExtensionFilter getFilter() {
		return filter;
	}

	/**
	 * @param fileFilter a file filter
	 * @return whether the filter selects files of this kind (same extension)
	 */
	public boolean accepts(FileFilter2 fileFilter) {
		return fileFilter != null && this != DEFAULT && filter.getExtension().equals(fileFilter.getExtension());
	}
}

package unnamed;

/**
 * A fault that {@link ImageFolderChecker#validate()} finds in an image-set folder. The checker
 * keeps its findings in an array indexed by {@link #code()}.
 */
public enum ValidationError {
	/** The info file {@code <folder><ext>} is missing. */
	LocFileNotFound,
	/** The info file is empty. */
	LocFileEmpty,
	/** The image sub-folder is missing. */
	IMGFolderNotFound,
	/** Fewer images than required. */
	MissingImages,
	/** Some images are empty files. */
	EmptyImages,
	/** Only the coloured images are missing. */
	NoColoredImages;

	/**
	 * @return the slot of this fault in the checker's result array
	 */
	public int code() {
		return ordinal();
	}
}

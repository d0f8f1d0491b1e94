package unnamed;

/**
 * What a file chooser asks for.
 */
public enum FileChooserMode {
	/** One existing file or folder. */
	OPEN_ONE,
	/** One or more existing files. */
	OPEN_MULTIPLE,
	/** The name of a file to write. */
	SAVE_ONE
}

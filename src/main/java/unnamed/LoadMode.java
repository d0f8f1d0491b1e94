package unnamed;

/**
 * Which folders are searched for archives: the chosen folder only, or the folder together with all
 * its sub-folders.
 */
public enum LoadMode {
	/** only the chosen folder */
	FOLDER,
	/** the chosen folder and its sub-folders */
	BOTH
}

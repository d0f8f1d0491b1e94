package unnamed;

/**
 * Which folders are searched for archives: the chosen folder only, its sub-folders only, or the folder
 * together with all its sub-folders.
 */
public enum LoadMode {
	/** only the chosen folder */
	FOLDER,
	/** only the sub-folders of the chosen folder */
	SUBFOLDERS,
	/** the chosen folder and its sub-folders */
	BOTH
}

package unnamed;

/** How a {@link ZipArchive} is mounted. */
public enum MountOption implements OptionFlags {
	/** create the zip file when it does not exist */
	CREATE,
	/** open the archive for reading only */
	READONLY,
	/** mount when the archive object is made */
	AUTO_MOUNT;

	@Override
	public int bit() {
		return 1 << ordinal();
	}
}

package unnamed;

/**
 * What a site view shows: its own content, or also the local areas of the sites attached to it or
 * nearest to it (only for projects that have site areas).
 */
public enum DisplayMode {
	DEFAULT,
	DISPLAY_ATTACHED_SITE_LOCAL_AREAS,
	DISPLAY_NEAREST_SITE_LOCAL_AREAS;

	/** @return the position of the mode among the modes, 0 for the default */
	public int getIndex() {
		return ordinal();
	}
}

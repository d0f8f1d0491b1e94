package unnamed;

/**
 * Processing state of a scan page / station, stored by name in the page files.
 */
public enum PageState {
	/** source data not converted yet */
	UNCONVERTED,
	/** a patch is pending */
	PATCH,
	/** raw localisation data */
	LOC_RAW,
	/** converted and published */
	PUBLISHED,
	/** sent to the server */
	DE
}

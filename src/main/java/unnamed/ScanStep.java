package unnamed;

/** The steps of a shape scan that status messages report on. */
public enum ScanStep {
	/** finding the shape from the seed point */
	DETECT,
	/** mapping the images onto the found shape */
	TEXTURING,
	/** extending the shape along its ends */
	PROPAG
}

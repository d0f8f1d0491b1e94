package app.calibration;

/** How the stitching program lays out its result ({@link PanoramaExporter}); passed to it by lower-case name. */
public enum OutputLayout {
	/** The stitched tiles in a folder. */
	FOLDER,
	/** The stitched tiles of a UHD panorama in a folder. */
	STITCHED_UHD_FOLDER,
	/** One image. */
	SINGLE_IMAGE
}

package app.calibration;

/** The kind of image features a calibration detects and matches. */
public enum FeatureType {
	/** Scale-invariant float descriptors, matched by nearest neighbours (FLANN). */
	SIFT,
	/** Binary descriptors, matched by Hamming distance. */
	ORB
}

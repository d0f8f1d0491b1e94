package storage;

/**
 * How an image of an archive is looked for: only located, or also read at once.
 */
public enum ScanOption {
	/** locate the image; it is read when first used */
	NONE,
	/** locate the image and read it at once */
	PRELOAD
}

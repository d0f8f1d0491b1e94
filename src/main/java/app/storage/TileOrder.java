package app.storage;

/**
 * The order in which the rows of an image (and so its tiles) are stored: from the top down or from
 * the bottom up (a flipped image). An image of an undefined order is taken as it is.
 */
public enum TileOrder {
	/** not known: the image is taken as it is */
	UNDEFINED,
	/** first row at the top */
	TOP_DOWN,
	/** first row at the bottom: the image is stored flipped */
	BOTTOM_UP;

	/** Whether images in this order are stored upside down. */
	public boolean isFlipped() {
		return this == BOTTOM_UP;
	}
}

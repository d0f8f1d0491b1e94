package unnamed;

/**
 * Image view modes: the original image, the standard panorama resolutions
 * (in the order of the resolution choices, each with its image height), the
 * depth view and the manual selection.
 */
public enum ViewMode {
	ORIG(0),
	_2K(1024),
	_4K(2048),
	_8K(4096),
	_16K(8192),
	Z(0),
	MANUAL(0);

	private final int height;

	ViewMode(int height) {
		this.height = height;
	}

	/** @return the image height of a resolution mode, 0 for the other modes */
	public int getHeight() {
		return height;
	}

	/**
	 * Chooses the resolution mode for an image: the smallest one that holds the
	 * image height, the largest one for taller images.
	 *
	 * @param imageHeight height in pixels
	 * @return a resolution mode
	 */
	public static ViewMode fromHeight(int imageHeight) {
		ViewMode largest = null;
		for (ViewMode mode : values()) {
			if (mode.height == 0) {
				continue;
			}
			if (imageHeight <= mode.height) {
				return mode;
			}
			largest = mode;
		}
		return largest;
	}
}

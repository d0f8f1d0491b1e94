package app.storage;

/**
 * Resolutions (image widths in pixels) of converted scan images.
 */
public enum ScanResolution {
	_2K(2048), _4K(4096), UHD(3840), _8K(8192), _16K(16384);

	private final int width;

	ScanResolution(final int width) {
		this.width = width;
	}

	/** The width of the images in pixels. */
	public int getWidth() {
		return width;
	}
}

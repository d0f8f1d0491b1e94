package unnamed;

/**
 * Limits of captured images.
 */
public final class CaptureSettings {
	/** widest image (pixels) that is imported as a normal panorama; wider ones are UHD captures */
	static final int MAX_WIDTH = 16384;

	private CaptureSettings() {
	}

	public static int maxWidth() {
		return MAX_WIDTH;
	}
}

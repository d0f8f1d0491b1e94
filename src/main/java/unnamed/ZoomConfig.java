package unnamed;

/**
 * How the camera zooms: smoothly or in steps, and the zoom step level.
 */
public final class ZoomConfig {
	/** Whether the camera zooms smoothly. */
	public static boolean smooth = true;
	/** Zoom step level, -100..100. */
	public static int level = 0;

	private ZoomConfig() {
	}
}

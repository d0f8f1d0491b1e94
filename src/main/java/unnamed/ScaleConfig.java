package unnamed;

/**
 * The scale steps (-100..100) of the two views: the main view and the secondary (overview) one.
 */
public final class ScaleConfig {
	private static int mainScale;
	private static int secondaryScale;

	private ScaleConfig() {
	}

	/** @return the scale step of the secondary view ({@code secondary}) or of the main view */
	public static int getScale(boolean secondary) {
		return secondary ? secondaryScale : mainScale;
	}

	/** Sets the scale step of a view, limited to -100..100. */
	public static void setScale(boolean secondary, int step) {
		int value = Math.max(-100, Math.min(100, step));
		if (secondary) {
			secondaryScale = value;
		} else {
			mainScale = value;
		}
	}
}

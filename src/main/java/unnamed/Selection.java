package unnamed;

/**
 * The viewpoint of a 3D view: walking at human eye height or flying freely.
 * Whether selections are used at all is a program-wide setting.
 */
public class Selection {

	/** eye height of a standing person above the ground, in metres */
	public static final double HUMAN_EYE_HEIGHT = 1.7;

	private static volatile boolean active;

	private boolean flyMode;
	private double eyeHeight = HUMAN_EYE_HEIGHT;

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean value) {
		active = value;
	}

	/** @return true while the view flies freely, false while it walks */
	public boolean isFlyMode() {
		return flyMode;
	}

	public void toggleFlyMode() {
		flyMode = !flyMode;
	}

	/** @return the eye height above the ground, in metres */
	public double getEyeHeight() {
		return eyeHeight;
	}

	/** Puts the eye back at human height and walks. */
	public void applyHumanHeight() {
		eyeHeight = HUMAN_EYE_HEIGHT;
		flyMode = false;
	}
}

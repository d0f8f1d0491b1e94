package unnamed;

/**
 * Converts the north angle of a station between the stored form (radians) and the form shown to
 * the user (degrees in [0, 360)).
 */
public final class AngleConverter {

	private AngleConverter() {
	}

	/** The angle in degrees in [0, 360) of an angle in radians. */
	public static Number toUserAngle(final double radians) {
		double degrees = Math.toDegrees(radians) % 360.0;
		if (degrees < 0) {
			degrees += 360.0;
		}
		return degrees;
	}

	/** The angle in radians of an angle in degrees. */
	public static Number fromUserAngle(final double degrees) {
		return Math.toRadians(degrees);
	}
}

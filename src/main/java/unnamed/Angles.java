/*
 * Both static methods simply delegate to Math, with no range wrapping such as [0, 360).
 */
package unnamed;

/**
 * Conversions between degrees and radians.
 */
public final class Angles {
	private Angles() {
	}

	public static double toRadians(double degrees) {
		return Math.toRadians(degrees);
	}

	public static double toDegrees(double radians) {
		return Math.toDegrees(radians);
	}
}

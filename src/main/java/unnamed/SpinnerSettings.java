package unnamed;

/**
 * The two values set with the spinners of the findings window ({@link MainFrame}); each starts at the
 * spinners' lowest value, 1.
 */
public final class SpinnerSettings {

	private static volatile double firstValue = 1.0;
	private static volatile double secondValue = 1.0;

	private SpinnerSettings() {
	}

	public static double getFirstValue() {
		return firstValue;
	}

	public static void setFirstValue(final double value) {
		firstValue = value;
	}

	public static double getSecondValue() {
		return secondValue;
	}

	public static void setSecondValue(final double value) {
		secondValue = value;
	}
}

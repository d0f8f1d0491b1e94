package unnamed;

/**
 * Helpers of long jobs: the application's busy flag, freeing memory between
 * large steps, and the elapsed time text.
 */
public final class ProgressReporter2 {

	private static volatile boolean busy;

	private ProgressReporter2() {
	}

	public static void setBusy(boolean value) {
		busy = value;
	}

	public static boolean isBusy() {
		return busy;
	}

	/**
	 * Lets the memory of dropped images be reclaimed.
	 *
	 * @param collect true to run the garbage collector now
	 */
	public static void cleanUp(boolean collect) {
		if (collect) {
			System.gc();
		}
	}

	/**
	 * Formats the time passed since a start time.
	 *
	 * @param format format with one float conversion for the seconds
	 * @param startMillis start time in milliseconds
	 * @return the formatted text
	 */
	public static String elapsedSince(String format, long startMillis) {
		return String.format(format, (System.currentTimeMillis() - startMillis) / 1000.0f);
	}
}

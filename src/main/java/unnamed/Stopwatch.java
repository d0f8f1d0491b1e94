package unnamed;

/**
 * Measures the time since it was made.
 */
public class Stopwatch {
	private final long start = System.nanoTime();

	/** Milliseconds since the stopwatch was made. */
	public long elapsed() {
		return (System.nanoTime() - start) / 1_000_000L;
	}
}

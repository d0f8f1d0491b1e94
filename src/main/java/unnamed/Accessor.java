package unnamed;

import java.util.function.Supplier;

/**
 * The values of one field in one buffer of a record section: hands them out one after the other
 * until the number it was made with is used up.
 */
public class Accessor {

	private final Supplier<Number> source;
	private int remaining;

	/**
	 * @param source gives the next value
	 * @param count number of values the source holds
	 */
	public Accessor(final Supplier<Number> source, final int count) {
		this.source = source;
		this.remaining = Math.max(0, count);
	}

	/** Whether a value is left. */
	public boolean hasNext() {
		return remaining > 0;
	}

	/** Number of values left. */
	public int remaining() {
		return remaining;
	}

	/** The next value. */
	public Number next() {
		if (remaining <= 0) {
			throw new IllegalStateException("no value left");
		}
		remaining--;
		return source.get();
	}
}

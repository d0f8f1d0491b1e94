package unnamed;

/**
 * An object made of a number of equal parts (a counted object); {@link #count} is the number of parts of
 * new objects (kept in the view settings, {@link Settings2}).
 */
public abstract class Counters extends Editor {
	/** Number of parts of new counted objects. */
	public static int count = 10;

	private int parts = count;
}

package unnamed;

/**
 * A boolean that can be changed from inside a lambda (set by the callbacks of a walk, read after).
 */
public final class Flag {

	private boolean value;

	/** A flag that is not set. */
	public Flag() {
		this(false);
	}

	/** A flag with the given value. */
	public Flag(final boolean value) {
		this.value = value;
	}

	/** Sets the value. */
	public void set(final boolean value) {
		this.value = value;
	}

	/** The value last set. */
	public boolean isSet() {
		return value;
	}
}

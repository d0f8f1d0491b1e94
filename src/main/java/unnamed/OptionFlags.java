package unnamed;

/**
 * An option that is one bit of a set of options held in an int.
 */
public interface OptionFlags {

	/** The bit of the option. */
	int bit();

	/** Whether the option is in the set. */
	default boolean isSet(int flags) {
		return (flags & bit()) != 0;
	}

	/** The set of the options. */
	static int combine(OptionFlags... options) {
		int flags = 0;
		if (options != null) {
			for (OptionFlags option : options) {
				if (option != null) {
					flags |= option.bit();
				}
			}
		}
		return flags;
	}
}

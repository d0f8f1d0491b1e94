package unnamed;

/**
 * Whether the shared border state ({@link StateHolder}) has been set.
 */
public final class StateFlag {
	private StateFlag() {
	}

	public static boolean isSet() {
		return StateHolder.get() != null;
	}
}

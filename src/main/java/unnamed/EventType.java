package unnamed;

/**
 * Kinds of pointer events of painted widgets; a set of kinds is a bit mask ({@link #mask}).
 */
public enum EventType {
	EVT_TYPE_MOUSE_PRESSED,
	EVT_TYPE_MOUSE_RELEASED;

	/** The bit of this kind. */
	public int bit() {
		return 1 << ordinal();
	}

	/** The mask of this kind together with the others. */
	public int mask(EventType... others) {
		int mask = bit();
		for (EventType other : others) {
			mask |= other.bit();
		}
		return mask;
	}

	/** @return whether the kind is in the mask */
	public boolean in(int mask) {
		return (mask & bit()) != 0;
	}
}

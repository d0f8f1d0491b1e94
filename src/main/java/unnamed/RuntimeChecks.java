package unnamed;

/**
 * Whether the shared flow state ({@link FlowState}) must be set up again: when none is set yet.
 */
public final class RuntimeChecks {
	private RuntimeChecks() {
	}

	public static boolean needsStateReset() {
		return FlowState.current() == null;
	}
}

package unnamed;

/** The diagnostics switch of the command line: more checks and log output. */
public final class DiagnosticsMode {
	private static volatile boolean enabled;

	private DiagnosticsMode() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(final boolean value) {
		enabled = value;
	}
}

package debug;

import unnamed.Feature;

/**
 * Whether the debug mode of the application is on (the {@link Feature#DebugMode} switch).
 */
public final class DebugMode {
	private DebugMode() {
	}

	public static boolean isEnabled() {
		return Feature.DebugMode.isEnabled();
	}
}

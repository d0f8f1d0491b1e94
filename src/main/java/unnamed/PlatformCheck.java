package unnamed;

import java.util.Locale;

/**
 * Which platform the program runs on.
 */
public final class PlatformCheck {
	private PlatformCheck() {
	}

	/** @return whether the platform's own (Windows) path conventions are available */
	public static boolean isAvailable() {
		String os = System.getProperty("os.name", "");
		return os.toLowerCase(Locale.ROOT).startsWith("windows");
	}
}

// Stand-in for the Windows registry (the program registers its command there on Windows only).
// Keeps the values in the Java user preferences, which exist on every system, so the code runs here.
package unnamed;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/** Values under registry keys: {@code key} names the key, {@code name} the value. */
public final class SystemRegistry {
	private static final Preferences ROOT = Preferences.userRoot().node("app-registry");

	private SystemRegistry() {
	}

	private static Preferences node(final String key) {
		return ROOT.node(key.replace('\\', '/').replaceAll("/+", "/").replaceAll("^/|/$", ""));
	}

	/** The value {@code name} of the key {@code key}; {@code null} when it is not set. */
	public static String read(final String key, final String name) {
		return node(key).get(name, null);
	}

	/** Sets the value {@code name} of the key {@code key}. */
	public static void write(final String key, final String name, final String value) throws BackingStoreException {
		final Preferences node = node(key);
		node.put(name, value);
		node.flush();
	}
}

package unnamed;

/**
 * The program's switch sets ({@link Settings3}) as last stored; {@code null} while none is set.
 */
public final class SettingsStore {

	private static Settings3[] all;

	private SettingsStore() {
	}

	public static Settings3[] getAll() {
		return all;
	}
}

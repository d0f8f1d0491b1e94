package unnamed;

/**
 * The string table shared by the import dialogs; null until set.
 */
public final class StringTable {
	private static volatile String[] current;

	private StringTable() {
	}

	public static String[] current() {
		return current;
	}

	public static void set(String[] table) {
		current = table;
	}
}

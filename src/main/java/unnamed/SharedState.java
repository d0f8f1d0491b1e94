package unnamed;

/** Values shared by the record forms ({@code null}: none set). */
public final class SharedState {
	private static String[] values;

	private SharedState() {
	}

	public static String[] getValues() {
		return values;
	}

	public static void setValues(final String[] newValues) {
		values = newValues;
	}
}

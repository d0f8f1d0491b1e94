package unnamed;

/** Switches kept for the running program: each returns what was last set. */
public class Settings3 {

	private static boolean flag;
	private static boolean active;

	public Settings3() {
	}

	public static boolean getFlag() {
		return flag;
	}

	public static boolean isFlagSet() {
		return flag;
	}

	public static void setFlag(final boolean value) {
		flag = value;
	}

	public static boolean isActive() {
		return active;
	}

	public static void setActive(final boolean value) {
		active = value;
	}

	/** Same switch as {@link #getFlag()}. */
	public static boolean isEnabled() {
		return flag;
	}

	/** Same switch as {@link #isActive()}. */
	public static boolean isReady() {
		return active;
	}
}

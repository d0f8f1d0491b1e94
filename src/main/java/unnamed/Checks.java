/*
 * Keeps one program-wide boolean in a single static field, read and written through many aliases.
 * Each setter stores through the private set method and each getter reads the field directly, so a
 * value stored under any name is returned under every other name. The value starts false and there
 * is no reset other than storing false.
 */
package unnamed;

/**
 * The program-wide check flag: one static switch that the classes read and flip under several
 * names. Every setter stores the value, every getter returns the value last stored
 * ({@code false} at start).
 */
public final class Checks {

	/**
	 * Volatile, so a value stored on one thread is seen by getters on other threads; there is no
	 * compare-and-set, so concurrent setters race and the last write wins.
	 */
	private static volatile boolean flag;

	/**
	 * Private, so the class is only used through its static methods.
	 */
	private Checks() {
	}

	/** Stores the flag. */
	private static void set(final boolean value) {
		flag = value;
	}

	public static boolean isEnabled() {
		return flag;
	}

	public static boolean enabled() {
		return flag;
	}

	public static void setEnabled(final boolean value) {
		set(value);
	}

	public static boolean getState() {
		return flag;
	}

	public static void setState(final boolean value) {
		set(value);
	}

	public static boolean isActive() {
		return flag;
	}

	public static void setActive(final boolean value) {
		set(value);
	}

	public static boolean isFlagSet() {
		return flag;
	}

	public static boolean isFlagged() {
		return flag;
	}

	public static boolean isMarked() {
		return flag;
	}

	public static boolean isFlagLocked() {
		return flag;
	}

	public static void setFlag(final boolean value) {
		set(value);
	}

	public static boolean isReady() {
		return flag;
	}

	public static boolean isPassed() {
		return flag;
	}

	public static boolean isValid() {
		return flag;
	}

	public static boolean isSet() {
		return flag;
	}

	public static void setReady(final boolean value) {
		set(value);
	}

	/**
	 * Stores the argument as the flag; it neither tests nor throws.
	 */
	public static void verify(final boolean value) {
		set(value);
	}

	public static boolean status() {
		return flag;
	}

	public static boolean check() {
		return flag;
	}

	public static void setStatus(final boolean value) {
		set(value);
	}

	public static boolean isChecked() {
		return flag;
	}

	public static void setChecked(final boolean value) {
		set(value);
	}

	public static boolean isStrict() {
		return flag;
	}

	public static boolean shouldResetFlags() {
		return flag;
	}

	/**
	 * Like verify, this stores the argument as the flag and does not throw when it is false.
	 */
	public static void require(final boolean value) {
		set(value);
	}
}

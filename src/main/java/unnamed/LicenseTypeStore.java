package unnamed;

/**
 * The licence edition in force for the running program, as the licence manager stored it. Until a licence
 * is stored the program is not activated ({@link ActivationState#UNDEFINED}): only basic features.
 */
public final class LicenseTypeStore {

	private static volatile LicenseTypeStore current = new LicenseTypeStore(ActivationState.UNDEFINED);

	private final ActivationState type;

	private LicenseTypeStore(final ActivationState type) {
		this.type = type;
	}

	/** Stores the edition the licence manager found. */
	public static void store(final ActivationState type) {
		current = new LicenseTypeStore(type == null ? ActivationState.UNDEFINED : type);
	}

	public static LicenseTypeStore get() {
		return current;
	}

	public static ActivationState current() {
		return current.type;
	}

	public ActivationState type() {
		return this.type;
	}

	/** No edition is activated. */
	public static boolean isBasic() {
		return !ActivationState.isLicensed(current());
	}

	/** An edition is activated: the standard features beyond the basic ones. */
	public static boolean isExtended() {
		return ActivationState.isLicensed(current());
	}

	/** The advanced edition is activated: all features. */
	public static boolean isFull() {
		return current() == ActivationState.EDFAVANCEE;
	}
}

package unnamed;

/**
 * The licence edition a product is activated for. {@link #UNDEFINED} (not activated) is the state until a
 * licence says otherwise.
 */
public enum ActivationState {
	UNDEFINED,
	EDFSTANDARD,
	EDFAVANCEE,
	DISTRIB;

	/** The name written to licence files. */
	public String getName() {
		return name();
	}

	/** The message key of the edition's display name. */
	public String getNameKey() {
		return "edition." + name().toLowerCase(java.util.Locale.ROOT);
	}

	/** The state is an activated edition. */
	public static boolean isLicensed(final ActivationState state) {
		return state != null && state != UNDEFINED;
	}

	/**
	 * The edition named in a licence file's text (the first edition name the text holds), or
	 * {@link #UNDEFINED} when it names none.
	 */
	public static ActivationState parse(final String text) {
		if (text == null) {
			return UNDEFINED;
		}
		ActivationState found = UNDEFINED;
		int foundAt = Integer.MAX_VALUE;
		for (final ActivationState state : values()) {
			if (state == UNDEFINED) {
				continue;
			}
			final int at = text.indexOf(state.name());
			if (at >= 0 && at < foundAt) {
				found = state;
				foundAt = at;
			}
		}
		return found;
	}
}

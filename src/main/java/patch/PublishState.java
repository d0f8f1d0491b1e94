package patch;

/**
 * Where a patch is on its way to publication: being edited, built, published.
 */
public enum PublishState {
	DESIGN("Design"),
	COMPILED("Compiled"),
	PUBLISHED("Published");

	private final String displayName;

	PublishState(String displayName) {
		this.displayName = displayName;
	}

	/** @return the name shown in the status line */
	public String getDisplayName() {
		return displayName;
	}
}

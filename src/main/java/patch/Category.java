package patch;

/**
 * Category of a published patch; {@link #NONE} is the unset value and is not
 * offered for choice.
 */
public enum Category {
	NONE("-"),
	BUGFIX("Bug fix"),
	IMPROVEMENT("Improvement"),
	FEATURE("New feature"),
	SECURITY("Security");

	private final String displayName;

	Category(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}

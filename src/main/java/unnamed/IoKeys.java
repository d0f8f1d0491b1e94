package unnamed;

/** Keys of the stored input and output places. */
public enum IoKeys {
	/** the default project folder (a name relative to the user folder of the program) */
	PROJECT_PATH("projects");

	private final String key;

	IoKeys(final String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}
}

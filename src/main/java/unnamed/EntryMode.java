package unnamed;

/** How a licence key is obtained in the key dialog: typed in, or asked from a licence server. */
public enum EntryMode {
	ENTER_KEY("Enter key"),
	QUERY_SERVER("Query server");

	private final String label;

	EntryMode(final String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return Messages2.get(this.label);
	}
}

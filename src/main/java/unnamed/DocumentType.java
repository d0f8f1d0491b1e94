package unnamed;

/** Kinds of document records, with the type id of their clip sources. */
public enum DocumentType {
	Subscriptions(1), ValidationProcess(2);

	private final int id;

	DocumentType(final int id) {
		this.id = id;
	}

	/** The type id of the clip sources of this kind. */
	public int getId() {
		return id;
	}
}

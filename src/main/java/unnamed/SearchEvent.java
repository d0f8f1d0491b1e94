package unnamed;

/**
 * A search started or cleared in a {@link SearchBar}: its attributes carry the chain of conditions
 * ({@code null} attributes when the search was cleared).
 */
public class SearchEvent {

	private final ItemAttributes attributes;

	public SearchEvent(final ItemAttributes attributes) {
		this.attributes = attributes;
	}

	public ItemAttributes getAttributes() {
		return attributes;
	}

	/** The chain of conditions of the search, {@code null} when there is none (no column checked). */
	public ConditionGroup getConditions() {
		if (attributes == null) {
			return null;
		}
		for (final Object value : attributes.values()) {
			if (value instanceof ConditionGroup) {
				return (ConditionGroup) value;
			}
		}
		return null;
	}
}

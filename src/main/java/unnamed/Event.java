package unnamed;

/** A change of a setting: what changed it, the setting and its new value. */
public class Event {
	private final Object source;
	private final String key;
	private final Object value;

	public Event(final Object source, final String key, final Object value) {
		this.source = source;
		this.key = key;
		this.value = value;
	}

	public Object getSource() {
		return this.source;
	}

	public String getKey() {
		return this.key;
	}

	public Object getValue() {
		return this.value;
	}
}

package unnamed;

import java.util.Collections;
import java.util.EventObject;
import java.util.Set;

/**
 * Change event of a session: a kind of selection event, the selected items, and named values
 * (the session, the items loaded, added or removed, ...).
 */
public class ChangeEvent2 extends EventObject {

	private static final long serialVersionUID = 1L;

	private final SelectionEventType type;
	private final Set<?> selection;
	private final Attributes2 values;

	public ChangeEvent2(Object source, Attributes2 values) {
		this(source, null, null, values);
	}

	public ChangeEvent2(Object source, SelectionEventType type, Set<?> selection, Attributes2 values) {
		super(source);
		this.type = type;
		this.selection = selection == null ? Collections.emptySet() : selection;
		this.values = values == null ? new Attributes2() : values;
	}

	/** The value stored under the key, or null. */
	public Object get(String key) {
		return values.get(key);
	}

	public SelectionEventType getType() {
		return type;
	}

	@SuppressWarnings("rawtypes")
	public Set getSelection() {
		return selection;
	}
}

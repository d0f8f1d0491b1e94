package unnamed;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

/**
 * A transform applied in a view to the vertices of a part: its source (the view or tool), the named values
 * it carries (e.g. the vertices before the transform, the index of the highlighted vertex) and the mouse
 * drag it comes from (null if it does not come from a drag).
 */
public class TransformEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> values = new HashMap<>();
	private final DragEvent mouseState;

	public TransformEvent(Object source, DragEvent mouseState) {
		super(source);
		this.mouseState = mouseState;
	}

	public TransformEvent put(String key, Object value) {
		values.put(key, value);
		return this;
	}

	/** The value named key, or null. */
	public Object get(String key) {
		return values.get(key);
	}

	/** The value named key as an int, {@code fallback} if it has none or is no number. */
	public int getInt(String key, int fallback) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).intValue() : fallback;
	}

	/** The drag the transform comes from, or null. */
	public DragEvent getMouseState() {
		return mouseState;
	}
}

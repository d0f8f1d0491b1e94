package unnamed;

import java.util.LinkedHashMap;

/**
 * Named values of a view element ({@link ViewElement#getAttributes()}).
 */
public class AttributeMap extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	/** Sets a value; returns this map. */
	public AttributeMap set(String key, Object value) {
		put(key, value);
		return this;
	}
}

package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element of a restored XML tree with the values read from it (texts, numbers, point lists), by name.
 */
public class XmlNode {

	private final String name;
	private final Map<String, Object> values = new LinkedHashMap<>();

	public XmlNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	/** The value read under the key, or null. */
	public Object getValue(String key) {
		return values.get(key);
	}
}

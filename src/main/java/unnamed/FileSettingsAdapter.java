package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The key/value pairs read from the settings files ({@link SettingsFileReader}), in the order read; a key read
 * again (from a later file) takes the later value.
 */
public class FileSettingsAdapter {
	private final Map<String, String> values = new LinkedHashMap<>();

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	public String getProperty(String key) {
		return values.get(key);
	}

	public void setProperty(String key, String value) {
		values.put(key, value);
	}

	public Set<String> keys() {
		return Collections.unmodifiableSet(values.keySet());
	}

	public String getValue(Object key) {
		return values.get(key);
	}
}

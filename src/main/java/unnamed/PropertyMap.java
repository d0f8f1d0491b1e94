package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Settings by name, in the order they were set; values are texts, flags, or lists. */
public class PropertyMap {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public Object get(final Object key) {
		return this.values.get(String.valueOf(key));
	}

	public Object put(final Object key, final Object value) {
		return this.values.put(String.valueOf(key), value);
	}

	public boolean containsKey(final Object key) {
		return this.values.containsKey(String.valueOf(key));
	}

	/** The setting as a flag: a {@link Boolean}, or a text "true"/"false"; {@code defaultValue} when unset. */
	public boolean getBoolean(final String key, final boolean defaultValue) {
		final Object value = get(key);
		if (value instanceof Boolean flag) {
			return flag;
		}
		return value == null || value.toString().isBlank() ? defaultValue : Boolean.parseBoolean(value.toString().trim());
	}

	/** The setting as text; {@code defaultValue} when unset. */
	public String getString(final String key, final String defaultValue) {
		final Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}

	/**
	 * The list stored under {@code key}, of elements of {@code type}; an empty list is stored when there is none
	 * yet, so that the list returned can be added to.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(final String key, final Class<T> type) {
		final Object value = get(key);
		if (value instanceof List<?> list) {
			for (final Object element : list) {
				if (element != null && !type.isInstance(element)) {
					throw new ClassCastException(key + ": " + element.getClass().getName() + " is no " + type.getName());
				}
			}
			return (List<T>) list;
		}
		final List<T> list = new ArrayList<>();
		put(key, list);
		return list;
	}

	/** The settings as entries (name, value). */
	public Set<Map.Entry<String, Object>> entries() {
		return this.values.entrySet();
	}
}

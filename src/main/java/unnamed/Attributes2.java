package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered attribute map (configuration sections, node attributes, counters). Keys are usually strings;
 * values are strings, numbers, booleans, lists or nested {@code Attributes2}.
 * <p>
 * Text form read by {@link #parse(String)}: entries separated by {@code ';'} or line breaks,
 * each {@code key=value}; a key without {@code '='} stands for {@code key=true}.
 */
public class Attributes2 extends LinkedHashMap<Object, Object> {

	private static final long serialVersionUID = 1L;

	/** Separators of the text form. */
	public static final String ENTRY_SEPARATORS = ";\n\r";
	public static final char KEY_VALUE_SEPARATOR = '=';

	/** The second values of {@link #putPair}. */
	private final Map<Object, Object> seconds = new LinkedHashMap<>();

	public Attributes2() {
	}

	public Attributes2(Map<?, ?> values) {
		super(values);
	}

	/** Puts the value under the label text of the parser. */
	public void putLabeled(LabelParser label, Object value) {
		put(label.source, value);
	}

	/** True if the key is present. */
	public boolean contains(String key) {
		return containsKey(key);
	}

	/** The value under the key, or null. */
	public Object lookup(String key) {
		return get(key);
	}

	/** Stores the value under the key. */
	public void setProperty(String key, Object value) {
		put(key, value);
	}

	/** True if the key is present with a non-null value. */
	public boolean has(String key) {
		return get(key) != null;
	}

	public Object getValue(Object key) {
		return get(key);
	}

	/** The value as text (its {@code toString()}), or null. */
	public String getText(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	/** The value as text, or {@code defaultValue} when absent. */
	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}

	/**
	 * The value, converted to the type of {@code defaultValue} when it is stored as text,
	 * or {@code defaultValue} when absent or not convertible.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getOrDefault(String key, T defaultValue) {
		Object value = get(key);
		if (value == null) return defaultValue;
		if (defaultValue == null || defaultValue.getClass().isInstance(value)) return (T) value;
		Object converted = convert(value, defaultValue.getClass());
		return converted == null ? defaultValue : (T) converted;
	}

	/** The value as a {@code type}: stored as one, or converted from text for numbers and booleans; else {@code defaultValue}. */
	public <T> T getTyped(String key, Class<T> type, T defaultValue) {
		Object value = get(key);
		if (value == null) return defaultValue;
		if (type.isInstance(value)) return type.cast(value);
		Object converted = convert(value, type);
		return converted == null ? defaultValue : type.cast(converted);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return getOrDefault(key, defaultValue);
	}

	public double getDouble(String key, double defaultValue) {
		return getOrDefault(key, defaultValue);
	}

	public int getInt(Object key, int defaultValue) {
		Object value = get(key);
		if (value == null) return defaultValue;
		Object converted = convert(value, Integer.class);
		return converted == null ? defaultValue : (Integer) converted;
	}

	private static Object convert(Object value, Class<?> type) {
		String text = value.toString().trim();
		try {
			if (type == Boolean.class) {
				return Boolean.valueOf(text);
			} else if (type == Integer.class) {
				return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
			} else if (type == Long.class) {
				return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
			} else if (type == Float.class) {
				return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text);
			} else if (type == Double.class) {
				return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
			} else if (type == String.class) {
				return value.toString();
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}

	/** All keys, in insertion order. */
	public Object[] keys() {
		return keySet().toArray();
	}

	/** Stores {@code first} under the key and {@code second} beside it (see {@link #getSecond(Object)}). */
	public void putPair(Object key, Object first, Object second) {
		put(key, first);
		seconds.put(key, second);
	}

	/** The second value stored under the key by {@link #putPair}, or null. */
	public Object getSecond(Object key) {
		return seconds.get(key);
	}

	/** Stores a nested attribute set under the key. */
	public void setChild(String key, Attributes2 child) {
		put(key, child);
	}

	/** Adds the entries of the text form (see class comment) to this set. */
	public void parse(String text) {
		if (text == null) return;
		int start = 0;
		int length = text.length();
		for (int i = 0; i <= length; i++) {
			if (i == length || ENTRY_SEPARATORS.indexOf(text.charAt(i)) >= 0) {
				putEntry(text.substring(start, i));
				start = i + 1;
			}
		}
	}

	private void putEntry(String entry) {
		String trimmed = entry.trim();
		if (trimmed.isEmpty()) return;
		int eq = trimmed.indexOf(KEY_VALUE_SEPARATOR);
		if (eq < 0) {
			put(trimmed, Boolean.TRUE.toString());
		} else {
			put(trimmed.substring(0, eq).trim(), trimmed.substring(eq + 1).trim());
		}
	}
}

package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One named value kept for a context object (the owner of an {@link InputWindow}): the value
 * typed last is read back when the window is opened again for the same context and key.
 * A context that is itself a {@link Map} keeps the value in that map.
 */
public class KeyValueStore {

	private static final Map<Object, Map<String, Object>> VALUES = new WeakHashMap<>();

	private final String key;

	public KeyValueStore(final String key, final Object context) {
		this.key = key;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> valuesOf(final Object context) {
		if (context instanceof Map) {
			return (Map<String, Object>) context;
		}
		synchronized (VALUES) {
			return VALUES.computeIfAbsent(context, c -> new HashMap<>());
		}
	}

	/** The value of this key kept for {@code context}, or {@code null}. */
	public Object read(final Object context) {
		if (context == null || key == null) {
			return null;
		}
		final Map<String, Object> values = valuesOf(context);
		synchronized (VALUES) {
			return values.get(key);
		}
	}

	/** Keeps {@code value} under this key for {@code context}. */
	public void write(final Object context, final Object value) {
		if (context == null || key == null) {
			return;
		}
		final Map<String, Object> values = valuesOf(context);
		synchronized (VALUES) {
			values.put(key, value);
		}
	}
}

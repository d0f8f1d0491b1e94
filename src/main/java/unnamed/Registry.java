package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handler classes of the program by id.
 */
public final class Registry {

	private static final Map<Integer, Class<?>> HANDLERS = new ConcurrentHashMap<>();

	private Registry() {
	}

	/** Registers a handler class under an id (a later one replaces it). */
	public static void register(final int id, final Class<?> handler) {
		HANDLERS.put(id, handler);
	}

	/** The handler class of the id, null when none is registered. */
	public static Class<?> lookup(final int id) {
		return HANDLERS.get(id);
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the listeners of the program's windows and panels, by type.
 * Key handlers are also put in the key order of the {@link KeyDispatcher}
 * while registered.
 */
public class ListenerRegistry {

	private static final ListenerRegistry INSTANCE = new ListenerRegistry();

	private final List<Object> listeners = new ArrayList<>();

	public static ListenerRegistry getInstance() {
		return INSTANCE;
	}

	/** Registers a listener with the registry of the program. */
	public static void register(Object listener) {
		INSTANCE.addListener(listener);
	}

	/** Adds a listener once; a key handler is also handed to the key dispatcher. */
	public synchronized void addListener(Object listener) {
		if (listener == null || listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		if (listener instanceof KeyHandler) {
			KeyDispatcher.getInstance().addKeyHandler((KeyHandler) listener);
		}
	}

	public synchronized void removeListener(Object listener) {
		listeners.remove(listener);
		if (listener instanceof KeyHandler) {
			KeyDispatcher.getInstance().removeKeyHandler((KeyHandler) listener);
		}
	}

	/**
	 * @param type listener type
	 * @return the registered listeners of that type, in the order of registration
	 */
	public synchronized <T> List<T> getListeners(Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Object listener : listeners) {
			if (type.isInstance(listener)) {
				result.add(type.cast(listener));
			}
		}
		return result;
	}
}

package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * The registry of the {@link KeyHandler}s of the program and the rule by which a key event is
 * passed to them: the most recently registered handler is asked first, and the first handler
 * that claims the event ends the walk. The event itself reaches the focused component as
 * usual; the dispatcher only tells whether a handler claimed it.
 * <p>
 * Once a handler is registered, the dispatcher receives the key presses and releases of the
 * program from the keyboard focus manager.
 */
public class KeyDispatcher implements KeyEventDispatcher {

	private static final KeyDispatcher INSTANCE = new KeyDispatcher();

	private final List<KeyHandler> handlers = new ArrayList<>();
	private boolean installed;

	/** The dispatcher of the program. */
	public static KeyDispatcher getInstance() {
		return INSTANCE;
	}

	/**
	 * Registers a handler on top of the others; a handler registered twice stays once, on top.
	 *
	 * @param handler the handler
	 */
	public synchronized void addKeyHandler(final KeyHandler handler) {
		if (handler != null) {
			handlers.remove(handler);
			handlers.add(handler);
			if (!installed) {
				installed = true;
				KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
			}
		}
	}

	/**
	 * Removes a handler.
	 *
	 * @param handler the handler
	 */
	public synchronized void removeKeyHandler(final KeyHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * Passes a key event to the handlers, the most recently registered first.
	 *
	 * @param e the key event
	 * @return {@code true} when a handler claimed the event
	 */
	public boolean dispatch(final KeyEvent e) {
		final KeyHandler[] stack;
		synchronized (this) {
			stack = handlers.toArray(new KeyHandler[0]);
		}
		for (int i = stack.length - 1; i >= 0; i--) {
			if (stack[i].handleKey(e)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes the key presses and releases to the handlers; the event goes on to the focused
	 * component in any case.
	 *
	 * @return {@code false}
	 */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_PRESSED || e.getID() == KeyEvent.KEY_RELEASED) {
			dispatch(e);
		}
		return false;
	}

	/**
	 * Whether every registered handler is idle.
	 *
	 * @return {@code false} while a handler has work running
	 */
	public synchronized boolean isIdle() {
		for (final KeyHandler handler : handlers) {
			if (!handler.isIdle()) {
				return false;
			}
		}
		return true;
	}
}

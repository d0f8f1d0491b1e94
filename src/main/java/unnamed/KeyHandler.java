package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window or dialog that takes part in the key handling of the program.
 * <p>
 * Handlers are registered with the {@link KeyDispatcher} (while their window is shown or has
 * the focus). A key event is offered to the registered handlers, the most recently registered
 * first; a handler that returns {@code true} from {@link #handleKey(KeyEvent)} claims the event,
 * and it is not passed on to the handlers registered before it.
 */
public interface KeyHandler {

	/**
	 * Offers a key event to this handler.
	 *
	 * @param e the key event
	 * @return {@code true} when this handler claims the event (the handlers below it do not see it)
	 */
	boolean handleKey(KeyEvent e);

	/**
	 * Whether this handler has no work running at the moment.
	 *
	 * @return {@code true} by default; a handler with running work returns {@code false}
	 */
	default boolean isIdle() {
		return true;
	}
}

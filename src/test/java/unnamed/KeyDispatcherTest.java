/*
 * Tests a key dispatcher that asks its handlers from newest to oldest and stops at the first
 * handler that claims the key. Key-typed events are not passed on. A handler added twice is asked
 * once. The dispatcher is idle only when each of its handlers is idle.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class KeyDispatcherTest {

	private static KeyEvent key(final int code) {
		return new KeyEvent(new Canvas(), KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	void newestHandlerIsAskedFirstAndAClaimEndsTheWalk() {
		final KeyDispatcher dispatcher = new KeyDispatcher();
		final List<String> asked = new ArrayList<>();
		final KeyHandler window = e -> {
			asked.add("window");
			return false;
		};
		final KeyHandler dialog = e -> {
			asked.add("dialog");
			return e.getKeyCode() == KeyEvent.VK_ESCAPE;
		};
		dispatcher.addKeyHandler(window);
		dispatcher.addKeyHandler(dialog);

		// The dialog was added last, so it is asked first. Its claim of Escape means the window is
		// never asked.
		assertTrue(dispatcher.dispatch(key(KeyEvent.VK_ESCAPE)));
		assertEquals(List.of("dialog"), asked);

		asked.clear();
		// No handler claims A, so both are asked, newest first, and the result is false.
		assertFalse(dispatcher.dispatch(key(KeyEvent.VK_A)));
		assertEquals(List.of("dialog", "window"), asked);

		asked.clear();
		// Through dispatchKeyEvent, the dialog still claims Escape, yet false is returned.
		assertFalse(dispatcher.dispatchKeyEvent(key(KeyEvent.VK_ESCAPE)));
		assertEquals(List.of("dialog"), asked);
		asked.clear();
		// A key-typed event reaches no handler.
		dispatcher.dispatchKeyEvent(new KeyEvent(new Canvas(), KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, 'x'));
		assertEquals(List.of(), asked);

		dispatcher.removeKeyHandler(dialog);
		// The window is already registered, so adding it again does not make it asked twice.
		dispatcher.addKeyHandler(window);
		assertFalse(dispatcher.dispatch(key(KeyEvent.VK_ESCAPE)));
		assertEquals(List.of("window"), asked);
	}

	@Test
	void busyHandlerMakesTheDispatcherBusy() {
		final KeyDispatcher dispatcher = new KeyDispatcher();
		final boolean[] busy = { true };
		final KeyHandler worker = new KeyHandler() {
			@Override
			public boolean handleKey(final KeyEvent e) {
				return busy[0];
			}

			@Override
			public boolean isIdle() {
				return !busy[0];
			}
		};
		// The lambda handler counts as idle, so the busy worker alone keeps the dispatcher busy.
		dispatcher.addKeyHandler(e -> false);
		dispatcher.addKeyHandler(worker);
		assertFalse(dispatcher.isIdle());
		busy[0] = false;
		assertTrue(dispatcher.isIdle());
	}
}

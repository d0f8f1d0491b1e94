/*
 * Checks that a menu item runs its action only while it is enabled, and tries the empty and blank
 * checks of the text helpers.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class MenuItemTest {

	@Test
	void runsItsActionOnlyWhenEnabled() {
		AtomicInteger runs = new AtomicInteger();
		MenuItem item = new MenuItem(null, "cmd", runs::incrementAndGet);
		item.run();
		item.setEnabled(false);
		// While disabled, run() does nothing, so the counter stays at 1.
		item.run();
		assertEquals(1, runs.get());
	}

	@Test
	void emptinessChecks() {
		// Whitespace-only text and null both count as empty.
		assertTrue(TextHelper.isEmpty("  "));
		assertTrue(TextHelper.isEmpty(null));
		assertTrue(EmptyChecks.isEmpty(java.util.List.of()));
		assertTrue(EmptyChecks.isBlank("\t"));
	}
}

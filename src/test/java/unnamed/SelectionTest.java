/*
 * Checks that fly mode in Selection starts off and toggles, that applyHumanHeight leaves fly mode
 * and sets the eye height to HUMAN_EYE_HEIGHT, and that the static active flag keeps the value
 * last set.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SelectionTest {

	@Test
	void flyModeTogglesAndHumanHeightWalksAgain() {
		Selection sel = new Selection();
		assertFalse(sel.isFlyMode());
		sel.toggleFlyMode();
		assertTrue(sel.isFlyMode());
		sel.applyHumanHeight();
		assertFalse(sel.isFlyMode());
		assertEquals(Selection.HUMAN_EYE_HEIGHT, sel.getEyeHeight());
	}

	@Test
	void activeSettingKeepsWhatWasSet() {
		// The active flag is static and shared with other code, so its previous value is saved
		// here and restored in finally.
		boolean before = Selection.isActive();
		try {
			Selection.setActive(true);
			assertTrue(Selection.isActive());
			Selection.setActive(false);
			assertFalse(Selection.isActive());
		} finally {
			Selection.setActive(before);
		}
	}
}

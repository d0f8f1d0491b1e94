/*
 * Checks that ActionType.fromName maps an exact constant name back to its constant. A name in
 * another case, an empty string or null gives NONE.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ActionTypeTest {

	@Test
	void actionCommandGoesBackToItsType() {
		assertEquals(ActionType.ACTIVATE_LICENSE, ActionType.fromName(ActionType.ACTIVATE_LICENSE.name()));
		assertEquals(ActionType.DEACTIVATE_LICENSE, ActionType.fromName("DEACTIVATE_LICENSE"));
	}

	@Test
	void unknownOrMissingCommandIsNone() {
		assertEquals(ActionType.NONE, ActionType.fromName("activate_license"));
		assertEquals(ActionType.NONE, ActionType.fromName(""));
		assertEquals(ActionType.NONE, ActionType.fromName(null));
	}
}

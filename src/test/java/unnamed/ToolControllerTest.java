/*
 * Checks that activating a mode on the shared ToolController sets the session's active tool, that
 * mode 0 clears it, and that a busy controller refuses any change.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ToolControllerTest {

	/**
	 * Both are shared instances, so state left by one test reaches the next unless reset clears
	 * it.
	 */
	private final ToolController controller = ToolController.getInstance();
	private final SessionState session = SessionState.current();

	@AfterEach
	void reset() {
		// Busy is cleared first because a busy controller refuses the change back to mode 0 that
		// follows.
		controller.setBusy(false);
		controller.activateMode(0, null);
	}

	@Test
	void activatingAModeSetsTheActiveToolAndTheDefaultModeClearsIt() {
		assertTrue(controller.activateMode(7, "12"));
		ModeTool tool = (ModeTool) session.getActiveTool();
		assertEquals(7, tool.tag);
		assertEquals("12", tool.value);

		// Selecting the tag that is already active keeps its value "12".
		controller.selectTool(7);
		assertEquals("12", ((ModeTool) session.getActiveTool()).value);

		assertTrue(controller.activateMode(0, null));
		assertNull(session.getActiveTool());
	}

	@Test
	void busyControllerKeepsTheActiveTool() {
		controller.activateMode(3, null);
		Tool tool = session.getActiveTool();
		controller.setBusy(true);
		assertFalse(controller.activateMode(0, null));
		assertSame(tool, session.getActiveTool());
	}
}

/*
 * Checks that editing a compiled PatchModel between beginUpdate and endUpdate puts its
 * PublishState back to DESIGN.
 */
package patch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PatchModelTest {

	@Test
	void changeAfterCompilingReturnsToDesign() {
		final PatchModel model = new PatchModel("p");
		model.markCompiled();
		model.beginUpdate();
		model.setDescription("changed");
		model.endUpdate();
		assertEquals(PublishState.DESIGN, model.getState());
	}
}

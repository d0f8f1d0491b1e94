/*
 * Checks `ProgressDialog.isComplete`: a pair of -1 readings, a -1 paired with a size, or two
 * different sizes count as incomplete, while two equal sizes, zero included, count as complete.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProgressDialogTest {

	@Test
	void followedFileIsCompleteWhenItStoppedGrowing() {
		assertFalse(ProgressDialog.isComplete(-1, -1));
		assertFalse(ProgressDialog.isComplete(-1, 10));
		assertFalse(ProgressDialog.isComplete(10, 20));
		assertTrue(ProgressDialog.isComplete(20, 20));
		assertTrue(ProgressDialog.isComplete(0, 0));
	}
}

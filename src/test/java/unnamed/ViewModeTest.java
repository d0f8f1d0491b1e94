package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ViewModeTest {

	@Test
	void picksSmallestResolutionHoldingTheHeight() {
		assertEquals(ViewMode._2K, ViewMode.fromHeight(800));
		assertEquals(ViewMode._2K, ViewMode.fromHeight(1024));
		assertEquals(ViewMode._4K, ViewMode.fromHeight(1025));
		assertEquals(ViewMode._8K, ViewMode.fromHeight(4096));
		assertEquals(ViewMode._16K, ViewMode.fromHeight(20000));
	}

	@Test
	void resolutionModesFollowOriginalForTheChoiceIndex() {
		// ImportDialog2 selects index ordinal() - 1 of the resolution choices
		assertEquals(0, ViewMode.fromHeight(1000).ordinal() - 1);
		assertEquals(3, ViewMode.fromHeight(8192).ordinal() - 1);
	}
}

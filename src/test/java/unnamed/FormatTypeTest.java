/*
 * Checks FormatType values derived from a base type: sized copies, numbered variants, and the
 * tracking and copy flags.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FormatTypeTest {

	@Test
	void sizedTypeKeepsBaseAndSuffix() {
		// withSize gives a value unequal to SECONDARY that keeps it as base with variant 0. Since
		// the suffix is rebuilt from base and variant, the size never shows in it, and a zero
		// width makes the value invalid.
		FormatType sized = FormatType.SECONDARY.withSize(512, 256);
		assertTrue(sized.isValid());
		assertSame(FormatType.SECONDARY, sized.getBase());
		assertEquals(0, sized.getVariant());
		// ExportJob.fileName: the suffix of base and variant, without the size
		assertEquals("_secondary", FormatType.of(sized.getBase(), sized.getVariant()).getSuffix());
		assertNotEquals(FormatType.SECONDARY, sized);
		assertFalse(FormatType.PRIMARY.withSize(0, 10).isValid());
	}

	@Test
	void variants() {
		// Variant 2 appends _2 to the base suffix, and asking for variant 0 gives the base
		// constant itself.
		FormatType v = FormatType.of(FormatType.PRIMARY, (byte) 2);
		assertEquals("_primary_2", v.getSuffix());
		assertEquals(2, v.getVariant());
		assertSame(FormatType.PRIMARY, FormatType.of(v, (byte) 0));
	}

	@Test
	void trackingAndCopyFlags() {
		// DEFAULT stays untracked after withTracking, and toggling copy twice clears the flag
		// again.
		FormatType t = FormatType.DEFAULT.withTracking(true);
		assertTrue(t.isTracking());
		assertFalse(FormatType.DEFAULT.isTracking());
		assertTrue(t.toggleCopy().isCopied());
		assertFalse(t.toggleCopy().toggleCopy().isCopied());
	}
}

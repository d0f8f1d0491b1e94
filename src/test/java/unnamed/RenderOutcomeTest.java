/*
 * Checks the readiness rules of RenderOutcome. An outcome made for an image starts UNPREPARED, and
 * with gives an outcome with the new result and the same image. isReady holds only when an image
 * is present and the result is SUCCESS. A RenderException keeps the result code it was given.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class RenderOutcomeTest {

	@Test
	void readyOnlyWithImageAndSuccess() {
		final BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
		final RenderOutcome start = RenderOutcome.forImage(image);
		assertFalse(start.isReady());
		assertEquals(RenderResult.UNPREPARED, start.getResult());

		final RenderOutcome compiled = start.with(RenderResult.SUCCESS);
		assertTrue(compiled.isReady());
		assertSame(image, compiled.getImage());

		// Any result other than SUCCESS clears readiness, even though the image is still there.
		assertFalse(compiled.with(RenderResult.ABORT).isReady());
		// Without an image, SUCCESS alone is not ready.
		assertFalse(RenderOutcome.of(RenderResult.SUCCESS).isReady());
		assertEquals(RenderResult.COMPILE_FAILED, RenderOutcome.of(RenderResult.COMPILE_FAILED).getResult());

		final RenderException e = new RenderException("kernel", RenderResult.OCL_KERNEL_ERROR, new IllegalStateException());
		assertEquals(RenderResult.OCL_KERNEL_ERROR, e.getResult());
	}
}

/*
 * Tests storage.ScanResult. A found result calls its supplier only once until the image is
 * released. A failed result is neither successful nor available, and its text ends with the
 * failure reason.
 */
package storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ScanResultTest {

	@Test
	void loadsOnceUntilReleased() {
		AtomicInteger reads = new AtomicInteger();
		ScanResult result = ScanResult.found(Paths.get("a.zip", "primary.png"), () -> {
			reads.incrementAndGet();
			return new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		});
		assertTrue(result.isSuccessful());
		assertTrue(result.isAvailable());
		assertNotNull(result.getImage());
		assertEquals(1, reads.get());
		// A filter returning true keeps the image, so getImage reuses it and the read count stays
		// at 1.
		result.release(image -> true);
		result.getImage();
		assertEquals(1, reads.get());
		// Releasing with a null filter drops the image, so the next getImage reads again and the
		// count reaches 2.
		result.release(null);
		result.getImage();
		assertEquals(2, reads.get());
	}

	@Test
	void failedResult() {
		ScanResult result = ScanResult.failed(Paths.get("a.zip"), "no PLAIN image");
		assertFalse(result.isSuccessful());
		assertFalse(result.isAvailable());
		assertTrue(result.toString().endsWith("no PLAIN image"));
	}
}

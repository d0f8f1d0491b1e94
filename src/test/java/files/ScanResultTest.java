/*
 * Exercises a ScanResult image cache whose flush drops the loaded image unless a registered
 * EntryFilter still returns true for it. It also covers a cache built with a null supplier, which
 * reports itself unavailable and loads nothing.
 */
package files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import app.storage.EntryFilter;

class ScanResultTest {

	@Test
	void flushKeepsImageWhileAFilterWantsIt() {
		ScanResult cache = new ScanResult("primary", () -> new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB));
		assertTrue(cache.isAvailable());
		assertEquals(0L, cache.getMemorySize());
		boolean[] running = { true };
		EntryFilter<BufferedImage> filter = image -> running[0];
		cache.addFilter(filter);
		assertNotNull(cache.loadImage());
		// Size counts four bytes per pixel, so the 4 by 2 image gives 4 * 2 * 4 = 32 bytes.
		assertEquals(4L * 2 * 4, cache.getMemorySize());
		cache.flush();
		assertEquals(32L, cache.getMemorySize());
		// Once the filter returns false, the next flush releases the image and the size falls to
		// zero.
		running[0] = false;
		cache.flush();
		assertEquals(0L, cache.getMemorySize());
		cache.loadImage();
		running[0] = true;
		cache.removeFilter(filter);
		cache.flush();
		assertEquals(0L, cache.getMemorySize());
	}

	@Test
	void missingImage() {
		ScanResult cache = new ScanResult("none", null);
		assertFalse(cache.isAvailable());
		assertEquals(null, cache.loadImage());
	}
}

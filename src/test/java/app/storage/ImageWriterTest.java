/*
 * Tests ImageWriter with the tile orders of ImageConverter, and equality of ResourceRef together
 * with the empty fetcher ResourceFetcher.NONE.
 */
package app.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageWriterTest {

	@Test
	void flippedOrderIsWrittenUpright(@TempDir Path dir) throws Exception {
		BufferedImage image = new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xFF0000);
		// The red pixel of row 0 lands in row 2, the last of 3, so BOTTOM_UP flips rows; folder a
		// is never created by the test.
		Path flipped = dir.resolve("a/f.png");
		assertTrue(ImageWriter.write(ImageConverter.convert(image, TileOrder.BOTTOM_UP), flipped));
		assertEquals(0xFF0000, ImageIO.read(flipped.toFile()).getRGB(0, 2) & 0xFFFFFF);

		Path plain = dir.resolve("p.png");
		assertTrue(ImageWriter.write(ImageConverter.convert(image, TileOrder.UNDEFINED), plain));
		assertEquals(0xFF0000, ImageIO.read(plain.toFile()).getRGB(0, 0) & 0xFFFFFF);

		// Writing a null image reports false instead of throwing.
		assertFalse(ImageWriter.write(ImageConverter.convert(null, TileOrder.TOP_DOWN), dir.resolve("n.png")));
	}

	@Test
	void referencesAreEqualByFetcherAndKey() throws Exception {
		ZipSource zip = new ZipSource(Path.of("x.zip"));
		// Separately built sources with the same path make equal references.
		assertEquals(new ResourceRef<>(zip, Path.of("a")), new ResourceRef<>(new ZipSource(Path.of("x.zip")), Path.of("a")));
		assertEquals(new ResourceRef<>("pkg", Path.of("a")), new ResourceRef<>("pkg", Path.of("a")));
		@SuppressWarnings("unchecked")
		ResourceFetcher<String> none = ResourceFetcher.NONE;
		ResourceEntry entry = none.fetch(FileStore2.INSTANCE, "k");
		assertFalse(entry.exists());
		// NONE gives an entry whose stream is empty.
		assertEquals(-1, entry.getStream().openInputStream().read());
	}
}

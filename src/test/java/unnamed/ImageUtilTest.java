/*
 * Tests the image helpers: writing and reading PNG and JPG files, reading only the size, saving a
 * turned copy, building a halving pyramid, cropping, scaling, reading colour channels, converting
 * to RGB, and turning a palette image.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageUtilTest {

	@Test
	void writeAndReadBack(@TempDir Path dir) {
		BufferedImage argb = new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB);
		argb.setRGB(2, 3, 0xFF00FF00);
		// The sub folder does not exist yet, so writing is expected to create it.
		Path png = dir.resolve("sub/a.png");
		assertTrue(ImageUtil.write(argb, png, ImageFormat.PNG));
		assertEquals(0xFF00FF00, ImageUtil.read(png).getRGB(2, 3));
		// JPG is written without alpha
		assertTrue(ImageUtil.write(argb, dir.resolve("a.jpg").toFile()));
		assertEquals(new Dimension(30, 20), ImageUtil.readSize(dir.resolve("a.jpg").toFile()));
		// A missing file gives null rather than an exception.
		assertNull(ImageUtil.read(dir.resolve("missing.png")));
		// The saved copy gets .png added to its name. A 30 by 20 image read back as 20 by 30 shows
		// a quarter turn.
		assertTrue(ImageUtil.saveImage(argb, dir, "turned", 1));
		assertEquals(new Dimension(20, 30), ImageUtil.readSize(dir.resolve("turned.png").toString()));
	}

	@Test
	void pyramidStopsAtMinimumSize() {
		BufferedImage image = new BufferedImage(2048, 1024, BufferedImage.TYPE_INT_RGB);
		List<Point> sizes = new ArrayList<>();
		// Each level halves both sides, from 2048 by 1024 down to 512 on the larger side, and the
		// full size is reported first. The callback's result decides whether to go on.
		assertTrue(ImageUtil.scale(image, 512, true, (size, level) -> sizes.add(size)));
		assertEquals(List.of(new Point(2048, 1024), new Point(1024, 512), new Point(512, 256)), sizes);
		// A callback that returns false stops at the first level and makes scale return false.
		assertFalse(ImageUtil.scale(image, 1024, false, (size, level) -> false));
	}

	@Test
	void cropScaleAndChannels() {
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		image.setRGB(5, 6, 0x123456);
		// A 3 by 3 crop at (4, 4) moves pixel (5, 6) to (5 - 4, 6 - 4) = (1, 2).
		BufferedImage part = ImageUtil.crop(image, 4, 4, 3, 3);
		// The mask drops the alpha byte that getRGB adds.
		assertEquals(0x123456, part.getRGB(1, 2) & 0xFFFFFF);
		assertEquals(new Dimension(5, 5), new Dimension(ImageUtil.scaleToFit(image, 5).getWidth(), ImageUtil.scale(image, 5, 5).getHeight()));
		// Red is bits 16 to 23 of the ARGB value and blue is bits 0 to 7, so 0xFF123456 gives 0x12
		// and 0x56.
		assertEquals(0x12, ImageUtil.channel(0xFF123456, ColorChannel.RED));
		assertEquals(0x56, ImageUtil.channel(0xFF123456, ColorChannel.BLUE));
		assertEquals(BufferedImage.TYPE_INT_RGB, ImageUtil.toRgb(new BufferedImage(2, 2, BufferedImage.TYPE_4BYTE_ABGR)).getType());
	}

	@Test
	void copiesOfAPaletteImageKeepItsColours() {
		// A two-colour palette of black and 0x123456, so setRGB with that colour stores palette
		// index 1.
		IndexColorModel palette = new IndexColorModel(8, 2, new byte[] { 0, 0x12 }, new byte[] { 0, 0x34 }, new byte[] { 0, 0x56 });
		BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_INDEXED, palette);
		image.setRGB(1, 0, 0xFF123456);
		// A 4 by 2 image turns into 2 by 4. Pixel (1, 0) landing on (1, 1) fits a clockwise
		// quarter turn: (x, y) goes to (height - 1 - y, x) = (2 - 1 - 0, 1).
		assertEquals(0xFF123456, ImageUtil.rotate(image, 1).getRGB(1, 1));
	}
}

/*
 * Tests icon loading. A missing icon becomes a fully transparent blank image of the requested size
 * with no description. An image is scaled to fit a square size while keeping its aspect ratio, and
 * the file on disk is left at its own size. Resource paths are built from a folder and a name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IconLoaderTest {

	@TempDir
	Path dir;

	@Test
	void missingIconIsABlankIconOfTheAskedSize() {
		final ImageIcon icon = IconLoader.load("no-such-folder", "no-such-icon", 24);
		assertEquals(24, icon.getIconWidth());
		assertEquals(24, icon.getIconHeight());
		final BufferedImage image = (BufferedImage) icon.getImage();
		// The top byte of an ARGB pixel is alpha, and 0 means fully transparent.
		assertEquals(0, image.getRGB(12, 12) >>> 24);
		assertNull(icon.getDescription());
		assertNull(IconLoader.loadImage("no-such-image.png"));
	}

	@Test
	void iconIsScaledToFitTheSizeKeepingItsProportions() throws Exception {
		final BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB);
		final File file = dir.resolve("wide.png").toFile();
		ImageIO.write(image, "png", file);

		// A 64 by 32 image fitted into 16 keeps its 2:1 ratio: scale 16/64 = 0.25 gives 16 by 8.
		final ImageIcon icon = IconLoader.getIcon(dir.toString(), "wide", 16);
		assertEquals(16, icon.getIconWidth());
		assertEquals(8, icon.getIconHeight());
		assertEquals(64, IconLoader.loadImage(file.getPath()).getWidth());
	}

	@Test
	void pathJoinsFolderAndNameAndAddsThePngExtension() {
		// Exactly one slash joins the parts, .png is added only when the name has no extension,
		// and an empty folder adds no leading slash.
		assertEquals("icons/open.png", IconLoader.path("icons", "open"));
		assertEquals("icons/open.gif", IconLoader.path("icons/", "open.gif"));
		assertEquals("open.png", IconLoader.path("", "open"));
	}
}

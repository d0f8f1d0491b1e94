/*
 * Tests the image format type: its file extensions and ImageIO writer names, how file names are
 * built, and how a format is picked from a file name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class ImageFormatTest {

	@Test
	void extensionsAndWriterNames() {
		assertEquals(".png", ImageFormat.PNG.getExtension());
		assertEquals(".jpg", ImageFormat.JPG.getExtension());
		assertEquals("png", ImageFormat.PNG.formatName());
		assertEquals("jpg", ImageFormat.JPG.formatName());
	}

	@Test
	void fileNames() {
		// PanoramaExporter: a source name gets the JPG extension appended
		assertEquals("scan.tif.jpg", ImageFormat.JPG.toFileName("scan.tif", false));
		// ImageExporter: an extension the name has is replaced
		assertEquals("level_512x256.png", ImageFormat.PNG.toFileName("level_512x256.tmp", true));
		// A name without an extension simply gains one.
		assertEquals("plain.png", ImageFormat.PNG.toFileName("plain", true));
		// The dot in the folder name is not taken as an extension, so only the last path segment
		// is checked.
		assertEquals("dir.v2/plain.png", ImageFormat.PNG.toFileName("dir.v2/plain", true));
	}

	@Test
	void formatOfFile() {
		// Matching ignores case and accepts JPEG for JPG, and a name with no extension gives PNG.
		assertEquals(ImageFormat.JPG, ImageFormat.fromFile(new File("a/b/thumb.JPEG")));
		assertEquals(ImageFormat.PNG, ImageFormat.fromFile(new File("thumb.png")));
		assertEquals(ImageFormat.PNG, ImageFormat.fromFile(new File("thumb")));
		assertTrue(ImageFormat.JPG.matches("X.JPG"));
	}
}

/*
 * Checks how names are built. A format gives a size-only or thumbnail name; base and appended text
 * give a free name. An archive file name is made from base, tag, the format's name, extra text and
 * extension, with base or tag first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class NameBuilderTest {

	@Test
	void staticNames() {
		// ExportJob: size only, the type suffix is added by the caller
		assertEquals("512x256", NameBuilder.build(FormatType.PRIMARY.withSize(512, 256), "", false));
		// TileRenderer: thumbnail name
		assertEquals("pano_thumbnail", NameBuilder.build(FormatType.THUMBNAIL, "pano", true));
	}

	@Test
	void tileOrderWithoutAStoredOne() {
		// MainFrame5.convertImages stores parser.getTileOrder().toString()
		assertEquals("UNDEFINED", new NameBuilder().getTileOrder().toString());
	}

	@Test
	void freeNames() {
		NameBuilder nb = new NameBuilder();
		nb.setBase("cd");
		nb.append("-x");
		assertEquals("cd-x", nb.build());
		assertEquals("cd-x", nb.getId());
	}

	@Test
	void namesOfAnArchive() {
		Map<String, Object> settings = new HashMap<>();
		NameBuilder nb = new NameBuilder(settings, Paths.get("root"));
		nb.setBase("scan");
		nb.setTag("A");
		// In the default order the base comes before the tag, followed by the format's name in
		// lower case, giving scan_A_original.png.
		assertEquals("scan_A_original.png", nb.getFileName(FormatType.ORIGINAL, "", ImageFormat.PNG));
		nb.setOrder(NameBuilder.Order.TAG_FIRST);
		// TAG_FIRST swaps base and tag, and the extra text "-1" follows the format part directly,
		// with no underscore.
		assertEquals("A_scan_debug-1.jpg", nb.getFileName(FormatType.DEBUG, "-1", ImageFormat.JPG));
		// The folder name is the base alone, without the tag.
		assertEquals("scan", nb.getFolderName());
		nb.setDirName("tiles");
		// getPath joins the root given to the constructor, the directory name and the file name,
		// which here ends in .png.
		assertEquals(Paths.get("root", "tiles", "A_scan_output.png"), nb.getPath(FormatType.OUTPUT));
		nb.setFullSize(new Dimension(4096, 2048));
		nb.setRowCount(4);
		// the settings live in the map given
		NameBuilder again = new NameBuilder(settings, null);
		// A second builder on the same map sees the size and row count set through the first one,
		// even though its root is null.
		assertEquals(new Dimension(4096, 2048), again.getFullSize());
		assertEquals(4, again.getRowCount());
	}
}

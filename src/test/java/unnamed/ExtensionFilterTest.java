/*
 * Checks how ExtensionFilter normalises extensions, accepts files, builds file names and lists
 * extensions, and how FileFilter2 cuts base names.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ExtensionFilterTest {

	@Test
	void extensionWithOrWithoutDot() {
		// The extension is kept lower case with a leading dot, whether or not the dot is given.
		assertEquals(".lic", new ExtensionFilter("LIC").getExtension());
		assertEquals(".lic", new ExtensionFilter(".lic").getExtension());
		// forFile and forPath build a filter from the file's last extension, equal to one made
		// from the bare extension whatever its case.
		assertEquals(new ExtensionFilter("lic"), ExtensionFilter.forFile(new File("x/key.LIC")));
		assertEquals(".dat", ExtensionFilter.forPath(Paths.get("a", "b.dat")).toString());
	}

	@Test
	void acceptsFilesWithTheExtension() {
		ExtensionFilter filter = new ExtensionFilter("csv");
		assertTrue(filter.accept(new File("table.CSV")));
		// Only a name ending in the extension passes. A further suffix such as .bak fails, and so
		// does a name that is nothing but the extension.
		assertFalse(filter.accept(new File("table.csv.bak")));
		assertFalse(filter.accept(new File(".csv")));
		// NONE refuses even a name that the csv filter would accept.
		assertFalse(FileFilter2.NONE.accept(new File("table.csv")));
	}

	@Test
	void fileNames() {
		ExtensionFilter dat = new ExtensionFilter("dat");
		// true replaces an existing extension (group.txt becomes group.dat) and leaves a name
		// already ending in .dat as it is; false appends after .txt. The Path form behaves alike
		// and keeps the parent folder.
		assertEquals("group.dat", dat.filename("group", true));
		assertEquals("group.dat", dat.filename("group.dat", true));
		assertEquals("group.txt.dat", dat.filename("group.txt", false));
		assertEquals("group.dat", dat.filename("group.txt", true));
		Path p = dat.filename(Paths.get("out", "report.csv"), true);
		assertEquals(Paths.get("out", "report.dat"), p);
	}

	@Test
	void baseNamesAndExtensionLists() {
		assertEquals("photo", FileFilter2.baseName("dir/photo.jpg"));
		// Only the last extension is cut, so photo.tar.gz keeps photo.tar, and the Path form keeps
		// its folder.
		assertEquals("photo.tar", FileFilter2.baseName("photo.tar.gz"));
		assertEquals(Paths.get("dir", "photo"), FileFilter2.baseName(Paths.get("dir", "photo.jpg")));
		// A filter with an empty extension is left out; the rest come back without dots, in list
		// order.
		assertArrayEquals(new String[] { "lic", "key" },
				ExtensionFilter.toExtensions(Arrays.asList(new ExtensionFilter("lic"), new ExtensionFilter(""), new ExtensionFilter("key"))));
	}
}

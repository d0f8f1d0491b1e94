/*
 * Checks SheetLoader on archives that ArchiveFile writes into a temporary folder. SUBFOLDERS mode
 * lists only the archives in sub-folders, each named without its .zip extension. verify accepts a
 * freshly written archive when given an empty key and value in raw mode.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SheetLoaderTest {

	@Test
	void theConverterListOffersSubFoldersAndBothAtIndexTwo(@TempDir Path dir) throws Exception {
		new ArchiveFile(dir.resolve("a.zip")).writeFile(true);
		Files.createDirectories(dir.resolve("sub"));
		new ArchiveFile(dir.resolve("sub/b.zip")).writeFile(true);
		// MainFrame5: combo of LoadMode.values(), index 2 selected
		assertEquals(LoadMode.BOTH, LoadMode.values()[2]);
		List<ArchiveFile> sub = SheetLoader.load(dir.toFile(), LoadMode.SUBFOLDERS);
		// a.zip sits in the top folder, so only b.zip from sub is listed.
		assertEquals(1, sub.size());
		assertEquals("b", sub.get(0).getName());
	}

	@Test
	void rawVerifyOfAnArchivePasses(@TempDir Path dir) {
		new ArchiveFile(dir.resolve("a.zip")).writeFile(true);
		// ImportFrame.verifyEntries in raw mode: no key, no value
		assertTrue(SheetLoader.verify(dir.resolve("a.zip").toFile(), "", "", false));
	}
}

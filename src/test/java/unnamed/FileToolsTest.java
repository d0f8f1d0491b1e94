/*
 * Covers the helpers behind the file tools: DiskScanner counting archives and disk images, the
 * folder report of SystemChecks written by ResultRecorder, path lookup in a zip, tile path names,
 * option flag sets, and FileChecker finding archives.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The helpers of the file tools: transfer scan, folder report, zip entries, tile names, option flags. */
class FileToolsTest {

	@Test
	void diskScannerCountsArchivesAndDiskImages(@TempDir Path dir) throws Exception {
		// Only a.ADF and sub/b.lha count. The upper-case extension still matches and the subfolder
		// is searched, so scan gives 2 and the total size is 100 + 50 = 150. The first archive's
		// name comes back without its extension.
		Files.write(dir.resolve("a.ADF"), new byte[100]);
		Files.createDirectories(dir.resolve("sub"));
		Files.write(dir.resolve("sub/b.lha"), new byte[50]);
		Files.write(dir.resolve("notes.txt"), new byte[10]);
		DiskScanner scanner = new DiskScanner(null, dir.toFile(), null, null);
		assertEquals(2, scanner.scan(dir.toFile()));
		assertEquals(150, scanner.getTotalSize());
		assertEquals("a", scanner.getArchives().get(0).getName());
	}

	@Test
	void diskImagesAreNotOpenedAsArchives(@TempDir Path dir) throws Exception {
		Files.write(dir.resolve("c.adf"), new byte[10]);
		Path log = dir.resolve("scan.log");
		// The log goes to a file, so the test can check that counting the disk image writes no
		// line naming it.
		Log.init(log);
		assertEquals(1, new DiskScanner(null, dir.toFile(), null, null).scan(dir.toFile()));
		assertFalse(Files.readString(log).contains("c.adf"));
	}

	@Test
	void folderReportListsEveryFile(@TempDir Path dir) throws Exception {
		Path in = Files.createDirectories(dir.resolve("in"));
		Files.writeString(in.resolve("x.txt"), "12345");
		Files.createDirectories(in.resolve("d"));
		Files.writeString(in.resolve("d/y.txt"), "1");
		// The report's input folder comes from the session started just before, since check is
		// given only the output path. It has one line per file, two here, and the line for x.txt
		// begins with its name, a tab and its size 5.
		assertTrue(SessionStarter.start(in.toString()));
		SystemChecks.Report report = SystemChecks.check(dir.resolve("out/report.txt").toString());
		assertEquals(2, report.getLines().size());
		assertTrue(report.getLines().get(1).startsWith("x.txt\t5\t"));
		// Written to disk, the report gains a leading line counting 2 files, for three lines in
		// all.
		assertTrue(ResultRecorder.write(report));
		List<String> lines = Files.readAllLines(dir.resolve("out/report.txt"), StandardCharsets.UTF_8);
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).contains("2 files"));
	}

	@Test
	void zipEntriesAreFoundByPath(@TempDir Path dir) throws Exception {
		Path zip = dir.resolve("z.zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("a/b.txt"));
			out.write(1);
			out.closeEntry();
			out.putNextEntry(new ZipEntry("c/"));
			out.closeEntry();
		}
		try (ZipFile zf = new ZipFile(zip.toFile())) {
			// Lookup takes the full path inside the zip. a/b.txt is found, c finds the folder
			// entry stored as c/, and a bare b.txt finds nothing.
			assertNotNull(ZipEntries.find(Paths.get("a", "b.txt"), zf));
			assertTrue(ZipEntries.find(Paths.get("c"), zf).isDirectory());
			assertNull(ZipEntries.find(Paths.get("b.txt"), zf));
		}
	}

	@Test
	void tileNamesAndOptionFlags() {
		// Worked example: folder t, then sub, then pano, L, _2_3 and the tile suffix, giving
		// t/sub/panoL_2_3_tile.jpg.
		Path tile = TileNames.tilePath(2, 3, Paths.get("t"), "L", "sub", "pano", FormatType.TILE);
		assertEquals(Paths.get("t", "sub", "panoL_2_3_tile.jpg"), tile);

		// combine folds the given options into one int that isSet tests per option, and combining
		// none gives 0.
		int flags = OptionFlags.combine(MountOption.CREATE, MountOption.AUTO_MOUNT);
		assertTrue(MountOption.CREATE.isSet(flags));
		assertFalse(MountOption.READONLY.isSet(flags));
		assertTrue(MountOption.AUTO_MOUNT.isSet(flags));
		assertEquals(0, OptionFlags.combine());
		assertTrue(WriteOption.APPEND_OR_CREATE.createsParents());
		assertFalse(WriteOption.CREATE_NEW.createsParents());
		assertFalse(ListMode.BOTH.isFlat());
	}

	@Test
	void fileCheckerFindsArchivesWithAReader(@TempDir Path dir) throws Exception {
		// writeFile(true) makes a real zip for FileChecker to find. The text file is passed over,
		// and the single match reports the archive's base name, one.
		new ArchiveFile(dir.resolve("one.zip")).writeFile(true);
		Files.writeString(dir.resolve("other.txt"), "x");
		List<FileWriter> found = FileChecker.findFiles(dir.toFile());
		assertEquals(1, found.size());
		assertEquals("one", found.get(0).getContext().getName());
	}
}

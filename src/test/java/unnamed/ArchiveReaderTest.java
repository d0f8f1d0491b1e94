/*
 * Checks ArchiveFile and its reader in a temporary folder: an archive is written, then reopened
 * through a new ArchiveFile, and each test calls load before reading name, master image, config or
 * image paths. Images stored as entries come back through getMaster. A format that was never
 * stored is looked up as a file under the reader's image folder, and open reports failure until
 * that file exists. Config changes reach the archive through release.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import storage.ScanOption;
import storage.ScanResult;

class ArchiveReaderTest {

	@Test
	void imagesComeFromTheEntriesElseFromTheImageFolder(@TempDir Path dir) throws Exception {
		ArchiveFile archive = new ArchiveFile(dir.resolve("scan.zip"));
		assertTrue(archive.putImage(FileKind.PRIMARY, new BufferedImage(6, 3, BufferedImage.TYPE_INT_RGB), ImageFormat.PNG));
		assertTrue(archive.writeFile(true));

		// A second ArchiveFile on the same path reads what the first wrote; the reader's name is
		// the file name without ".zip".
		ArchiveReader reader = new ArchiveFile(dir.resolve("scan.zip")).getReader();
		reader.load();
		assertEquals("scan", reader.getName());
		assertEquals(6, reader.getMaster(FormatType.PRIMARY).getImage().getWidth());

		// OUTPUT was never stored and nothing exists yet at its path, so open returns an
		// unsuccessful result instead of throwing.
		ScanResult missing = reader.open(FormatType.OUTPUT, ScanOption.NONE);
		assertFalse(missing.isSuccessful());

		// getPath gives where the OUTPUT image belongs; its folder is created and a 2x5 PNG
		// written there, so the PRELOAD open below finds height 5 and getOutputDir equals that
		// folder.
		Path output = reader.getPath(FormatType.OUTPUT);
		Files.createDirectories(output.getParent());
		ImageIO.write(new BufferedImage(2, 5, BufferedImage.TYPE_INT_RGB), "png", output.toFile());
		ScanResult found = reader.open(FormatType.OUTPUT, ScanOption.PRELOAD);
		assertTrue(found.isAvailable());
		assertEquals(5, found.getImage().getHeight());
		assertEquals(reader.getOutputDir(), output.getParent());
		// Even with null as the first argument, the path is built from archive name, depth and
		// view, ending in scan_depth_orig.png.
		assertTrue(reader.getImagePath(null, ColorDepth.DEPTH, ViewMode.ORIG).toString().endsWith("scan_depth_orig.png"));
	}

	@Test
	void releaseWritesTheChangedValues(@TempDir Path dir) throws Exception {
		new ArchiveFile(dir.resolve("scan.zip")).writeFile(true);
		ArchiveReader reader = new ArchiveFile(dir.resolve("scan.zip")).getReader();
		reader.load();
		// RenderTask: ADJUST sets values on the config, finish releases the reader
		reader.getConfig().set("w1", "12");
		// release writes the changed value back, so a fresh ArchiveFile on the same path reads w1
		// as "12".
		reader.release();
		assertEquals("12", new ArchiveFile(dir.resolve("scan.zip")).get("w1"));
	}

	@Test
	void loadingAMissingArchiveFails(@TempDir Path dir) {
		ArchiveReader reader = new ArchiveFile(dir.resolve("none.zip")).getReader();
		// Loading an archive that does not exist throws IOException.
		assertThrows(IOException.class, reader::load);
	}
}

/*
 * Tests ArchiveFile, a zip holding properties, a transform and images. Written archives reopen
 * with the same values, and images read back per FileKind. All eight export formats must be
 * readable, and each archive exports into its own folder. Failed and read-only writes leave
 * nothing behind. Folders load through SheetLoader, and process copies an archive with
 * verification. The image helper colours pixel (1,1) red so a read-back image can be recognised.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import model.Matrix4;
import storage.ScanOption;

class ArchiveFileTest {

	private static BufferedImage image(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(1, 1, 0xFF0000);
		return img;
	}

	@Test
	void propertiesAndImagesRoundTrip(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("station.zip");
		ArchiveFile archive = new ArchiveFile(file);
		// An archive whose file does not exist yet counts as invalid.
		assertTrue(archive.isInvalid());
		archive.setIndex(7);
		archive.setTitle(new UriType("Hall 2", Path.class));
		archive.setCreated(new Date(1234567L));
		archive.set(FormatType.FILE_NAME.toString(), "pano.tif");
		Matrix4 m = new Matrix4();
		m.setIdentity();
		m.m03 = 1.5;
		m.m13 = -2;
		archive.setTransform(m);
		assertTrue(archive.putImage(FileKind.PRIMARY, image(8, 4), ImageFormat.PNG));
		assertTrue(archive.putImage(FileKind.SOURCE, image(4, 4), ImageFormat.JPG));
		// writeFile stores everything in station.zip. A new instance must call open before its
		// values are read.
		assertTrue(archive.writeFile(true));

		ArchiveFile read = new ArchiveFile(file);
		assertTrue(read.open(null, null, null));
		assertFalse(read.isInvalid());
		// The name is the file name without ".zip".
		assertEquals("station", read.getName());
		assertEquals(7, read.getIndex());
		assertEquals("Hall 2", read.getDocument().getMetadata().getTitle());
		assertEquals("pano.tif", read.getMetadata().getString(FormatType.FILE_NAME));
		assertEquals(1234567L, read.getCreatedAt().getTime());
		// The transform entries set above come back through the matrix and its vector accessors:
		// 1.5, -2, and 1 from the identity.
		assertEquals(1.5, read.getTransform().m03);
		assertEquals(-2.0, read.getFirstVector().y);
		assertEquals(1.0, read.getFourthVector().z);
		// labelOf joins the title and index as "Hall 2 #7".
		assertEquals("Hall 2 #7", ArchiveFile.labelOf(read));

		ImageSet images = read.getImageSet();
		assertNotNull(images);
		storage.ScanResult primary = images.scan(FileKind.PRIMARY, ScanOption.NONE);
		assertTrue(primary.isSuccessful());
		// Image paths resolve inside the archive, so primary.png lies under station.zip.
		assertEquals(file.resolve("primary.png"), primary.getPath());
		assertEquals(8, primary.getImage().getWidth());
		// No PLAIN image was stored, so that scan fails; likewise SECONDARY cannot be read.
		assertFalse(images.scan(FileKind.PLAIN, ScanOption.NONE).isSuccessful());
		assertTrue(read.canRead(FormatType.PRIMARY));
		assertFalse(read.canRead(FormatType.SECONDARY));
		assertTrue(read.getTotalSize(new FileKind[] { FileKind.SOURCE }) > 0);
		// PNG keeps the helper's red pixel exactly, and the mask drops the alpha byte before
		// comparing.
		assertEquals(0xFF0000, images.getResult(FileKind.PRIMARY).loadImage().getRGB(1, 1) & 0xFFFFFF);
		assertEquals(64, read.getHash().length());
	}

	@Test
	void allEightExportFormatsAreRead(@TempDir Path dir) throws Exception {
		ArchiveFile archive = new ArchiveFile(dir.resolve("s.zip"));
		// Seven formats go in through putImage. OCTONARY's image is written straight to the path
		// the name builder gives, after its parent folder is created.
		for (FileKind kind : new FileKind[] { FileKind.PRIMARY, FileKind.SECONDARY, FileKind.TERTIARY,
				FileKind.QUATERNARY, FileKind.QUINARY, FileKind.SENARY, FileKind.SEPTENARY }) {
			assertTrue(archive.putImage(kind, image(2, 2), ImageFormat.PNG));
		}
		Path octonary = archive.getNameBuilder().getPath(FormatType.OCTONARY);
		Files.createDirectories(octonary.getParent());
		javax.imageio.ImageIO.write(image(2, 2), "png", octonary.toFile());
		// ImageExporter.exportFormat: job.canRead(type) for each of its eight formats
		for (FormatType type : new FormatType[] { FormatType.PRIMARY, FormatType.SECONDARY, FormatType.TERTIARY,
				FormatType.QUATERNARY, FormatType.QUINARY, FormatType.SENARY, FormatType.SEPTENARY, FormatType.OCTONARY }) {
			assertTrue(archive.canRead(type), type.toString());
		}
	}

	@Test
	void archivesOfOneFolderExportIntoTheirOwnFolders(@TempDir Path dir) {
		// ImageExporter.exportAll: job.getDirectory().resolve(offset)
		Path a = new ArchiveFile(dir.resolve("a.zip")).getDirectory().resolve("out");
		Path b = new ArchiveFile(dir.resolve("b.zip")).getDirectory().resolve("out");
		// Each archive gets its own folder, its file stem plus "_files", so outputs of a.zip and
		// b.zip never collide.
		assertNotEquals(a, b);
		assertEquals(dir.toAbsolutePath().resolve("a_files").resolve("out"), a);
	}

	@Test
	void failedSaveLeavesNoTempFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("a.zip");
		// Creating a.zip/x makes a.zip a folder, so the write must fail. Afterwards the folder may
		// still hold only that entry, with no temporary file left.
		Files.createDirectories(file.resolve("x"));
		assertFalse(new ArchiveFile(file).writeFile(true));
		try (var files = Files.list(dir)) {
			assertEquals(List.of(file), files.toList());
		}
	}

	@Test
	void readOnlyArchiveIsNotWritten(@TempDir Path dir) {
		Path file = dir.resolve("a.zip");
		// The read-only flag means nothing is written and no image set is given.
		ArchiveFile archive = new ArchiveFile(file, null, true);
		assertFalse(archive.writeFile(true));
		assertFalse(Files.exists(file));
		assertNull(archive.getImageSet());
	}

	@Test
	void sheetsOfAFolder(@TempDir Path dir) throws Exception {
		new ArchiveFile(dir.resolve("b.zip")).writeFile(true);
		Files.createDirectories(dir.resolve("sub"));
		new ArchiveFile(dir.resolve("sub/a.zip")).writeFile(true);
		Files.write(dir.resolve("notes.zip"), new byte[] { 1, 2, 3 });
		// b.zip and sub/a.zip are archives, but notes.zip holds three bytes that form no zip, so
		// two sheets load.
		assertEquals(2, SheetLoader.load(dir.toFile(), LoadMode.BOTH).size());

		// Loading with an index writes it into the archive, where a new ArchiveFile and verify
		// both see 4. notes.zip cannot take the index.
		assertTrue(SheetLoader.load(dir.resolve("b.zip"), 4));
		assertEquals(4, new ArchiveFile(dir.resolve("b.zip")).getIndex());
		assertTrue(SheetLoader.verify(dir.resolve("b.zip").toFile(), "index", "4", false));
		assertFalse(SheetLoader.verify(dir.resolve("b.zip").toFile(), "index", "5", false));
		assertFalse(SheetLoader.load(dir.resolve("notes.zip"), 1));
	}

	@Test
	void processCopiesAndVerifies(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("disk.zip");
		new ArchiveFile(file).writeFile(true);
		ArchiveFile archive = new ArchiveFile(file);
		List<Integer> steps = new java.util.ArrayList<>();
		Path out = dir.resolve("out");
		// process copies disk.zip into out, keeps its modification time, and reports steps ending
		// at 100. The second call, with other flags and an empty algorithm, is expected to fail.
		assertTrue(archive.process(out.toString(), "check", false, true, true, true, "SHA-256", steps::add, 0));
		assertTrue(Files.exists(out.resolve("disk.zip")));
		assertEquals(Files.getLastModifiedTime(file), Files.getLastModifiedTime(out.resolve("disk.zip")));
		assertEquals(100, (int) steps.get(steps.size() - 1));
		assertFalse(archive.process(out.toString(), "", false, true, false, false, "", null, 0));
	}
}

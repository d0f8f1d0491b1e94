/*
 * Tests Importer. The panorama check accepts only images twice as wide as high and rejects null.
 * An import run lists scene folders, checks candidate names, and writes both the project file and
 * a PNG into the chosen scene folder. Once an import has written a name into a scene folder, that
 * name is refused.
 */
package importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.storage.Resolution;
import unnamed.FileTypeRules;
import unnamed.ImageModel;
import unnamed.JobStatus;
import unnamed.ProjectFile;

class ImporterTest {

	@Test
	void panoramasAreTwiceAsWideAsHigh() {
		assertTrue(Importer.isSupported(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB)));
		assertFalse(Importer.isSupported(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB)));
		assertFalse(Importer.isSupported(null));
	}

	@Test
	void namesAndScenesAndImport(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("b"));
		Files.createDirectories(dir.resolve("a"));
		// The two subfolders become the scenes, and the test expects "a" first in the positions
		// although "b" was created first.
		Importer importer = Importer.create(dir, null, FileTypeRules.PANO, Resolution._8K, "cap", false, false);
		assertEquals(2, importer.getScenes().size());
		assertEquals(dir.resolve("a"), importer.getPositions().get(0));
		// A name holding a slash is refused.
		assertFalse(importer.checkName(false, "a/b"));
		assertTrue(importer.checkName(true, "cap"));
		ImageModel model = ImageModel.create(JobStatus.UNKNOWN);
		model.setImage(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB));
		// get() waits for the import to finish, so the status and the written files can be checked
		// right after.
		importer.startImport(model, null, importer.getScenes().get(0), true, null).get();
		assertEquals(JobStatus.SUCCESS, importer.getStatus());
		assertTrue(Files.exists(dir.resolve("a").resolve("cap" + ProjectFile.TYPE.extension())));
		assertTrue(Files.exists(dir.resolve("a").resolve("cap.png")));
		// A name ending in a slash is refused as well.
		assertFalse(importer.checkName(true, "x/"));
	}

	@Test
	void renameToANameTakenInTheSceneFolderIsRefused(@TempDir Path dir) throws Exception {
		Importer importer = Importer.create(dir.resolve("s"), null, FileTypeRules.PANO, Resolution._8K, "cap", false, false);
		// After this import "cap" is expected to exist in the scene folder, so choosing it again
		// is refused.
		importer.startImport(null, null, null, true, null).get();
		assertFalse(importer.checkName(true, "cap"));
	}
}

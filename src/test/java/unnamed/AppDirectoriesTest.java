/*
 * Tests the AppDirectories helpers for path names, folder creation and removal, lock files, work
 * folders, and copying, moving, reading and listing files. Everything runs on real files inside a
 * temporary folder. Within each test, later steps build on the files earlier steps left behind.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppDirectoriesTest {

	@TempDir
	Path dir;

	@Test
	void namesAndPaths() {
		assertArrayEquals(new String[] { "a", "b", "c.txt" }, AppDirectories.splitPath(Paths.get("a", "b", "c.txt")));
		// sanitize trims and turns each slash and colon into an underscore, so " a/b:c " becomes
		// "a_b_c".
		assertEquals("a_b_c", AppDirectories.sanitize(" a/b:c "));
		assertTrue(AppDirectories.isWritable("report-2024.txt"));
		// A question mark makes a name unwritable, and so does a name of only spaces.
		assertFalse(AppDirectories.isWritable("re?port.txt"));
		assertFalse(AppDirectories.isWritable("  "));
		// stemOf strips the given suffix when the name ends with it, otherwise just the extension;
		// both give "scan".
		assertEquals("scan", AppDirectories.stemOf("scan_raw.dat", "_raw.dat"));
		assertEquals("scan", AppDirectories.stemOf("scan.dat", "_raw.dat"));
		assertEquals("c.txt", AppDirectories.baseNameOf("a/b/c.txt"));
		// shortName keeps the tail behind "..." to fit the limit: 3 dots plus "ghij.txt" make 11
		// characters.
		assertEquals("...ghij.txt", AppDirectories.shortName(Paths.get("abcdefghij.txt"), 11));
		// A blank string gives EMPTY; otherwise the string is trimmed before it becomes a path.
		assertEquals(AppDirectories.EMPTY, AppDirectories.path("  "));
		assertEquals(Paths.get("x", "y"), AppDirectories.path(" x" + File.separator + "y "));
		// toPathString joins parts with forward slashes.
		assertEquals("a/b", AppDirectories.toPathString(Paths.get("a", "b")));
	}

	@Test
	void createClearAndDelete() throws Exception {
		final Path sub = this.dir.resolve("one/two");
		// ensureDirectory creates missing parents and returns true again for a folder that already
		// exists.
		assertTrue(AppDirectories.ensureDirectory(sub, true));
		assertTrue(AppDirectories.ensureDirectory(sub, true), "an existing folder is fine");
		Files.writeString(sub.resolve("f.txt"), "x");
		assertFalse(AppDirectories.isEmptyDir(sub));
		// clear with false empties the folder but keeps it, whereas delete with true removes the
		// whole tree.
		assertTrue(AppDirectories.clear(sub, false));
		assertTrue(Files.isDirectory(sub));
		assertTrue(AppDirectories.isEmptyDir(sub));
		assertTrue(AppDirectories.delete(this.dir.resolve("one"), true));
		assertFalse(Files.exists(this.dir.resolve("one")));

		final File lock = this.dir.resolve("locks/app.lock").toFile();
		// createLockFile creates the missing locks folder, and succeeds only while the lock file
		// does not yet exist.
		assertTrue(AppDirectories.createLockFile(lock));
		assertFalse(AppDirectories.createLockFile(lock), "a second lock must fail");

		final Path source = this.dir.resolve("scan.e57");
		Files.writeString(source, "data");
		// The work folder sits beside the source with ".work" in place of its extension. A second
		// creation throws FileAlreadyExistsException.
		final Path work = AppDirectories.createWorkDirectory(source, 0f);
		assertEquals(this.dir.resolve("scan.work"), work);
		assertThrows(FileAlreadyExistsException.class, () -> AppDirectories.createWorkDirectory(source, 0f));
	}

	@Test
	void copyMoveReadAndList() throws Exception {
		final Path a = this.dir.resolve("a.txt");
		Files.writeString(a, " key \n", StandardCharsets.UTF_8);
		// readString trims surrounding whitespace.
		assertEquals("key", AppDirectories.readString(a));
		final File copy = this.dir.resolve("copy/a.txt").toFile();
		assertTrue(AppDirectories.copyFiles(a.toFile(), copy, false));
		// With false, copyFiles does not overwrite, so the second copy fails. moveFiles then
		// creates the target folder and removes the source.
		assertFalse(AppDirectories.copyFiles(a.toFile(), copy, false), "no overwrite");
		final File moved = this.dir.resolve("moved/a.txt").toFile();
		assertTrue(AppDirectories.moveFiles(copy, moved, true));
		assertFalse(copy.exists());
		assertTrue(moved.exists());
		Files.writeString(this.dir.resolve("moved/b.lic"), "");
		@SuppressWarnings("unchecked")
		final List<File> lic = AppDirectories.listFiles(this.dir.toFile(), (FileFilter) f -> f.getName().endsWith(".lic"), true);
		assertEquals(List.of(this.dir.resolve("moved/b.lic").toFile()), lic);
		@SuppressWarnings("unchecked")
		final List<File> flat = AppDirectories.listFiles(this.dir.toFile(), (FileFilter) f -> f.getName().endsWith(".lic"), false);
		assertTrue(flat.isEmpty());
		// openZip returns null for a file that is not a zip.
		assertNull(AppDirectories.openZip(a.toFile()), "no zip file");
		// With false the result uses the first format's extension. With true the test expects
		// null, since no such image exists.
		final File png = AppDirectories.resolveImageFile(this.dir.resolve("img").toFile(), false, ImageFormat.PNG, ImageFormat.JPG);
		assertEquals(this.dir.resolve("img" + ImageFormat.PNG.getExtension()).toFile(), png);
		assertNull(AppDirectories.resolveImageFile(this.dir.resolve("img").toFile(), true, ImageFormat.PNG, ImageFormat.JPG));
	}
}

/*
 * Checks that a folder is packed into a zip archive placed next to it. The archive is named after
 * the folder with the filter's extension, holds the files by relative path, and carries the header
 * text as its comment.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathWriterTest {

	/**
	 * JUnit fills this with a fresh temporary directory for each test.
	 */
	@TempDir
	Path dir;

	@Test
	void folderIsPackedNextToItWithHeaderAsComment() throws IOException {
		Path folder = Files.createDirectories(dir.resolve("doc"));
		Files.writeString(folder.resolve("a.txt"), "A");
		Files.createDirectories(folder.resolve("sub"));
		Files.writeString(folder.resolve("sub/b.txt"), "B");
		// The extension filter supplies the archive suffix pkg, and write returns true when it
		// succeeds.
		assertTrue(PathWriter.write(folder, "key=value", new ExtensionFilter("pkg"), false));
		Path archive = dir.resolve("doc.pkg");
		try (ZipFile zip = new ZipFile(archive.toFile())) {
			List<String> names = new ArrayList<>();
			zip.stream().forEach(e -> names.add(e.getName()));
			Collections.sort(names);
			// Entry names are relative to the packed folder and use forward slashes, and only
			// files are listed, with no folder entries.
			assertEquals(List.of("a.txt", "sub/b.txt"), names);
			// The header text given to write comes back as the zip comment.
			assertEquals("key=value", zip.getComment());
		}
	}
}

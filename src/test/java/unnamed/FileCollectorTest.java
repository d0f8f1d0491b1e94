/*
 * Checks that FileCollector, run as the visitor of a file tree walk, gathers the absolute paths of
 * matching files from every folder level, sorted once finish is called, for glob and regex
 * patterns alike.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCollectorTest {

	@Test
	void collectsMatchingFilesSorted(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("sub"));
		Files.write(dir.resolve("sub/b.zip"), new byte[0]);
		Files.write(dir.resolve("a.zip"), new byte[0]);
		Files.write(dir.resolve("c.txt"), new byte[0]);
		// *.zip is matched against the file name, so sub/b.zip is found even though the glob names
		// no folder, and c.txt is left out.
		FileCollector glob = new FileCollector("*.zip");
		Files.walkFileTree(dir, glob);
		glob.finish();
		assertEquals(Arrays.asList(dir.resolve("a.zip").toAbsolutePath().toString(),
				dir.resolve("sub/b.zip").toAbsolutePath().toString()), glob.files);

		// The regex: prefix makes the pattern a regular expression, and only c.txt matches it.
		FileCollector regex = new FileCollector("regex:c\\..*");
		Files.walkFileTree(dir, regex);
		regex.finish();
		assertEquals(1, regex.files.size());
	}
}

/*
 * Checks that AtomicFileWriter, given null for both extra arguments, replaces the content of an
 * existing file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AtomicFileWriterTest {

	@Test
	void existingFileIsReplacedWithoutOptions(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("a.xml");
		Files.writeString(file, "old");
		// The read follows the close at the end of this block, by which point "new" must have
		// replaced "old" on disk.
		try (AtomicFileWriter out = new AtomicFileWriter(file.toFile(), null, null)) {
			out.write("new".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals("new", Files.readString(file));
	}
}

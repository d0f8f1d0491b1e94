/*
 * Checks BackupTask.run, which copies a file from a folder into a backup folder, creating it,
 * under a name stamped with date and time, and returns a status code.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupTaskTest {

	@TempDir
	Path dir;

	@Test
	void copiesUnderStampedNameOrReportsMissingFile() throws IOException {
		Files.writeString(dir.resolve("data.txt"), "content");
		Path backup = dir.resolve("backup");
		assertEquals(BackupTask.OK, BackupTask.run(dir.toString(), "data.txt", backup.toString()));
		try (Stream<Path> files = Files.list(backup)) {
			Path copy = files.findFirst().orElseThrow();
			assertEquals("content", Files.readString(copy));
			// The copy is named base, eight-digit date, six-digit time, then the original
			// extension.
			assertEquals(true, copy.getFileName().toString().matches("data-\\d{8}-\\d{6}\\.txt"));
		}
		// A source file that does not exist gives MISSING rather than an exception.
		assertEquals(BackupTask.MISSING, BackupTask.run(dir.toString(), "none.txt", backup.toString()));
	}
}

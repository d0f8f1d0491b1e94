/*
 * Checks that FileScanner2 keys a scanned zip by its file name without extension, in upper case,
 * so it lines up with the keys of the reference list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileScanner2Test {

	@Test
	void entriesAreKeyedAsTheReferenceListIsKeyed(@TempDir final Path dir) throws Exception {
		try (OutputStream out = Files.newOutputStream(dir.resolve("Station7.zip"));
				ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry(ArchiveFile.PROPERTIES_ENTRY));
			zip.write("a=1\n".getBytes());
			zip.closeEntry();
		}
		// Station7.zip, in mixed case, has to be found under STATION7.
		final FileScanner2 scanner = new FileScanner2(dir.toFile(), null, null, null);
		scanner.scan(dir.toFile());
		// ImportFrame keys the reference list by "chunks[0].trim().toUpperCase()"
		assertTrue(scanner.getEntries().containsKey("Station7".toUpperCase()));
	}
}

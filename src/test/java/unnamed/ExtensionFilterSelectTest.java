/*
 * Checks ExtensionFilter against real files, the statically remembered selected filter, and
 * NameTemplate adding or replacing an extension.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtensionFilterSelectTest {

	@TempDir
	Path dir;

	@Test
	void matchesFilesOfItsExtensionOnly() throws IOException {
		ExtensionFilter csv = new ExtensionFilter("csv");
		// Matching ignores case, so a.CSV counts for csv, and null gives false.
		assertTrue(csv.matches(Files.writeString(dir.resolve("a.CSV"), "x")));
		assertFalse(csv.matches(Files.writeString(dir.resolve("a.txt"), "x")));
		assertFalse(csv.matches(null));
	}

	@Test
	void selectedFilterIsRemembered() {
		ExtensionFilter zip = new ExtensionFilter("zip");
		// select keeps the filter so that the static getSelected returns that same instance.
		zip.select();
		assertSame(zip, ExtensionFilter.getSelected());
	}

	@Test
	void nameTemplateGivesTheExtension() {
		NameTemplate names = new NameTemplate(new ExtensionFilter("pkg"));
		// The flag chooses whether an existing extension is replaced. With true, report.txt
		// becomes report.pkg; with false, .txt stays and .pkg is appended.
		assertEquals("report.pkg", names.resolve("report", false));
		assertEquals("report.pkg", names.resolve("report.txt", true));
		assertEquals("report.txt.pkg", names.resolve("report.txt", false));
	}
}

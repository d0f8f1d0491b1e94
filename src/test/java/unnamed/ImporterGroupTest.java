/*
 * Tests the importer group. A file format is found from a file's extension, ignoring case. The
 * file chooser filters are built, and files holding only whitespace, or missing files, are
 * reported to have no content.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImporterGroupTest {

	@TempDir
	Path dir;

	@Test
	void importerIsFoundByExtension() {
		// The upper-case extension OBJ still finds the OBJ format, whether given a File or a name.
		assertSame(FileFormat.OBJ, ImporterGroup.GROUP.find(new FileHandle(new File("m/Model.OBJ"))));
		assertSame(FileFormat.RVM, ImporterGroup.GROUP.find(new FileHandle("a.rvm")));
		assertNull(ImporterGroup.GROUP.find(new FileHandle("a.txt")));
		assertTrue(FileFormat.OBJ.isYUp());
		assertTrue(FileFormat.MSZ.hasCoordinates(new File("a.msz")));
	}

	@Test
	void firstFilterHoldsAllFormats() {
		List<ExtensionFilter> filters = ImporterGroup.GROUP.getExtensionFilters(true, false);
		// With (true, false), the list has one filter per format plus two more, and the first of
		// them lists every format's pattern. With (false, true), it has just one filter.
		assertEquals(FileFormat.values().length + 2, filters.size());
		assertTrue(filters.get(0).getExtensions().contains("*.obj"));
		assertEquals(1, ImporterGroup.GROUP.getExtensionFilters(false, true).size());
	}

	@Test
	void blankFilesHaveNoContent() throws IOException {
		// Spaces, a newline and a tab are not content. A missing file also gives false rather than
		// an exception.
		assertFalse(ContentChecker.hasContent(Files.writeString(dir.resolve("blank.obj"), " \n\t").toString()));
		assertTrue(ContentChecker.hasContent(Files.writeString(dir.resolve("v.obj"), "v 1 2 3").toString()));
		assertFalse(ContentChecker.hasContent(dir.resolve("none.obj").toString()));
	}
}

/*
 * Checks the static helpers of FileChooserField: validatePath, which sets a status label and
 * returns TRUE, FALSE or null, and resolve, which places a typed path against a base folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChooserFieldTest {

	@TempDir
	Path dir;

	@Test
	void validatePathAcceptsExistingFolderOrFileOfTheAskedKind() throws Exception {
		final File file = Files.createFile(dir.resolve("data.txt")).toFile();
		final JLabel status = new JLabel();

		// With the last argument false an existing folder passes and the label shows the ok text;
		// with it true an existing file passes.
		assertEquals(Boolean.TRUE, FileChooserField.validatePath(new JTextField(dir.toString()), status, "ok", "bad",
				false, false));
		assertEquals("ok", status.getText());
		assertEquals(Boolean.TRUE, FileChooserField.validatePath(new JTextField(file.getPath()), status, "ok", "bad",
				false, true));

		// A file where a folder is asked for, or a missing path, gives null and the label shows
		// the bad text.
		assertNull(FileChooserField.validatePath(new JTextField(file.getPath()), status, "ok", "bad", false, false));
		assertEquals("bad", status.getText());
		assertNull(FileChooserField.validatePath(new JTextField(dir.resolve("missing").toString()), status, "ok",
				"bad", false, false));
	}

	@Test
	void validatePathTellsAnAcceptedEmptyField() {
		// Blank text counts as empty. When empty is accepted (fifth argument true) the result is
		// FALSE rather than null, which tells an accepted empty field from an invalid one. A null
		// label is allowed.
		assertEquals(Boolean.FALSE, FileChooserField.validatePath(new JTextField("  "), null, "", "", true, false));
		assertNull(FileChooserField.validatePath(new JTextField(""), null, "", "", false, false));
	}

	@Test
	void relativePathsAreTakenAgainstTheBase() {
		// A relative path is resolved under the base, while an absolute one ignores the base.
		assertEquals(dir.resolve("rec/out.mp4"), FileChooserField.resolve("rec/out.mp4", dir.toString()));
		assertEquals(dir.resolve("x"), FileChooserField.resolve(dir.resolve("x").toString(), "/elsewhere"));
	}
}

/*
 * Checks how FileChooserResult decides approval from its file list, and how DirectoryChooserDialog
 * picks the folder a chooser starts in.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class FileChooserResultTest {

	@Test
	void approvedWithFilesAndFirstFileIsTheFile() {
		// Approval follows from holding a file, and the first file in the list is the one getFile
		// returns.
		final FileChooserResult result = new FileChooserResult(Arrays.asList(new File("a.png"), new File("b.png")));
		assertTrue(result.isApproved());
		assertEquals(new File("a.png"), result.getFile());
		assertEquals(2, result.getFiles().size());
	}

	@Test
	void cancelledWithoutFiles() {
		// A null list, an empty list and a list whose only entry is null all mean cancelled, with
		// no file.
		for (final FileChooserResult result : new FileChooserResult[] { new FileChooserResult(null),
				new FileChooserResult(Collections.emptyList()),
				new FileChooserResult(Collections.singletonList(null)) }) {
			assertFalse(result.isApproved());
			assertNull(result.getFile());
		}
	}

	@Test
	void startFolderIsTheNearestExistingFolder() throws Exception {
		final File dir = java.nio.file.Files.createTempDirectory("chooser").toFile();
		try {
			// existingDirectory climbs from a missing path two levels deep to the nearest folder
			// that exists, returns an existing folder as it is, and gives null for null.
			assertEquals(dir.getAbsoluteFile(),
					DirectoryChooserDialog.existingDirectory(new File(dir, "missing/deeper")).getAbsoluteFile());
			assertEquals(dir, DirectoryChooserDialog.existingDirectory(dir));
			assertNull(DirectoryChooserDialog.existingDirectory(null));
		} finally {
			// Only the empty temp folder was made on disk, so a plain delete removes it.
			dir.delete();
		}
	}
}

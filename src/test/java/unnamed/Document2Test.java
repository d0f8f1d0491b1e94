/*
 * Follows a Document2 through create, save, find, conversion to a ClipSource and remove, and
 * checks which files find rejects. Found documents are kept in the shared store, so a later lookup
 * by file gives the same object.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Stored documents: description written to the file, found again by file and kind. */
class Document2Test {

	@Test
	void descriptionSurvivesSaveAndFind(@TempDir Path dir) {
		Path file = dir.resolve("docs").resolve("report.doc");
		// Created with no name, the document takes the file's base name; save succeeds even though
		// the docs folder was not made beforehand.
		Document2 created = Document2.create(file, DocumentType.Subscriptions, null);
		assertEquals("report", created.getName(), "no name: the file's");
		created.setName("Report");
		created.setDescription("monthly");
		created.setDate(new Date(123456789L));
		assertTrue(created.save());
		// find reads the saved fields back; the number matches the created one and the revision
		// reads "1".
		Document2 found = Document2.find(file, TagType.ImportedFiles);
		assertEquals("Report", found.getName());
		assertEquals("monthly", found.getDescription());
		assertEquals(created.getNumber(), found.getNumber());
		assertEquals("1", found.getRevision());
		assertEquals(new Date(123456789L), found.getDate());
		assertSame(found, Document2.getStore().find(file), "kept once read");
		ClipSource source = found.toClipSource(true);
		assertEquals("Report", source.getName());
		assertEquals(new Date(123456789L), source.getDate());
		// The first remove succeeds; the second finds nothing left and returns false.
		assertTrue(found.remove());
		assertFalse(found.remove());
	}

	@Test
	void findChecksTheKindAndNeedsAFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("tagged.doc");
		// The file names another kind, so a search for ImportedFiles gives null while one for
		// AutoloadFiles finds it.
		Files.writeString(file, "tag=" + TagType.AutoloadFiles.name() + "\n");
		assertNull(Document2.find(file, TagType.ImportedFiles));
		assertEquals("tagged", Document2.find(file, TagType.AutoloadFiles).getName());
		// A missing file gives null.
		assertNull(Document2.find(dir.resolve("none.doc"), null));
		Path broken = dir.resolve("broken.doc");
		// The escape after the backslash is cut short, so the file cannot be read and find gives
		// null.
		Files.writeString(broken, "name=\\u12\n");
		assertNull(Document2.find(broken, null), "unparsable: none");
	}
}

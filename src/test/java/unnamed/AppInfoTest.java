/*
 * Tests AppInfo read through Book and on its own. Reading with the schema gives null unless the
 * required name is present, while loading with defaults takes the folder's name and version 1. A
 * saved description reloads with the same id. A description built from properties derives a UUID
 * from a non-UUID id, masks the license key and parses a comma list of allowed users.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Project descriptions: read against the schema or with defaults, saved and read again. */
class AppInfoTest {

	@Test
	void readNeedsTheSchemaKeysLoadFillsDefaults(@TempDir Path dir) throws Exception {
		Path project = Files.createDirectories(dir.resolve("Site A"));
		// Without a description file, read gives null.
		assertNull(Book.read(project, AppInfo.class, AppInfo.SCHEMA), "no description");
		AppInfo fresh = Book.load(project, AppInfo.class, AppInfo.DEFAULTS);
		assertEquals("Site A", fresh.getName(), "no name: the folder's");
		assertEquals("1", fresh.getVersion());
		Files.writeString(project.resolve(AppInfo.FILE_NAME), "version=2\n");
		// The file has a version but no name, so the schema read fails.
		assertNull(Book.read(project, AppInfo.class, AppInfo.SCHEMA), "the name is required");
		Files.writeString(project.resolve(AppInfo.FILE_NAME), "name=Bridge\nprotected=true\n");
		AppInfo read = Book.read(project, AppInfo.class, AppInfo.SCHEMA);
		assertEquals("Bridge", read.getName());
		assertTrue(read.isProtected());
		assertFalse(Book.load(project, AppInfo.class, AppInfo.DEFAULTS).isReadProtected());
	}

	@Test
	void savedDescriptionReadsBackWithKeyMaskAndSecurity(@TempDir Path dir) {
		Path project = dir.resolve("p");
		AppInfo info = AppInfo.load(project, false);
		info.setTitle("Title");
		assertTrue(info.save());
		AppInfo again = AppInfo.load(project, false);
		assertEquals("p", again.getName());
		assertEquals("Title", again.getDisplayName());
		assertEquals(info.getId(), again.getId());
		// getSuffix(true) puts an underscore before the name, so "p" gives "_p".
		assertEquals("_p", again.getSuffix(true));
		java.util.Properties p = new java.util.Properties();
		p.setProperty("id", "not-a-uuid");
		p.setProperty("licenseKey", "ABCDEFGH");
		p.setProperty("security.allow", "ann, bob,");
		AppInfo other = new AppInfo(project.resolve(AppInfo.FILE_NAME), p);
		// An id that is not a UUID becomes a name-based UUID from its bytes.
		assertEquals(UUID.nameUUIDFromBytes("not-a-uuid".getBytes()), other.getId());
		// Only the last four characters show, so ABCDEFGH becomes ****EFGH.
		assertEquals("****EFGH", other.getLicenseKey(true));
		// The allow list is split at commas with spaces trimmed, so " bob" matches bob while eve
		// is refused.
		assertTrue(other.getSecurity().allows("bob"));
		assertFalse(other.getSecurity().allows("eve"));
		// With no names listed, any user is allowed and the registrations list is empty.
		assertTrue(again.getSecurity().allows("eve"), "no names listed: anyone");
		assertEquals(List.of(), again.getSecurity().getRegistrations());
	}
}

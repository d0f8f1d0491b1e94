/*
 * Tests AppConfig with real files in a temporary folder. A new instance reads back what was saved,
 * and synchronize writes only after a value changed. A further properties file can override the
 * export folder and lock it, notifying the owner before the listener, and its values outlive
 * refresh.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The configuration file: saved and read again, locked settings, further files, change listeners. */
class AppConfigTest {

	@Test
	void settingsSurviveSaveAndAreWrittenOnlyWhenChanged(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("conf").resolve(AppConfig.FILE_NAME);
		AppConfig config = new AppConfig(file);
		config.setExportPath("/x/export");
		config.setFeatureEnabled(true);
		assertTrue(config.save());
		AppConfig again = new AppConfig(file);
		assertEquals(Paths.get("/x/export"), again.getExportPath());
		assertTrue(again.isFeatureEnabled());
		assertEquals(dir.resolve("conf").toAbsolutePath(), again.getConfigDir());
		long written = Files.getLastModifiedTime(file).toMillis();
		// The file time is set 10 seconds back, so an unwritten file keeps that older time while
		// any write would renew it.
		Files.setLastModifiedTime(file, java.nio.file.attribute.FileTime.fromMillis(written - 10_000));
		again.synchronize();
		assertEquals(written - 10_000, Files.getLastModifiedTime(file).toMillis(), "same settings: not written");
		// Changing the cache folder makes synchronize write, and a fresh instance reads "/c".
		again.setCacheDir("/c");
		again.synchronize();
		assertEquals("/c", new AppConfig(file).getCacheDir());
	}

	@Test
	void furtherFilesOverrideLockAndNotifyOwnerThenListener(@TempDir Path dir) throws Exception {
		Path extra = dir.resolve("admin.properties");
		// The extra file sets the export key, plus the same key with LOCK_SUFFIX set to true,
		// which locks that setting.
		Files.writeString(extra, AppConfig.KEY_EXPORT_DIR + "=/admin\n" + AppConfig.KEY_EXPORT_DIR
				+ AppConfig.LOCK_SUFFIX + "=true\n");
		AppConfig config = new AppConfig(dir.resolve(AppConfig.FILE_NAME));
		config.setExportPath("/user");
		assertFalse(config.isExportDirLocked());
		List<String> told = new ArrayList<>();
		config.setOwner(c -> told.add("owner"));
		config.setListener(c -> told.add("listener"));
		// Loading it replaces "/user" with "/admin", then calls the owner and then the listener.
		config.loadConfigFile(extra.toString());
		assertEquals(Paths.get("/admin"), config.getExportPath());
		assertTrue(config.isExportDirLocked());
		assertEquals(List.of("owner", "listener"), told);
		config.setProjectDirectory(dir.toString());
		// refresh keeps values taken from further files, so the lock stays.
		config.refresh();
		assertTrue(config.isExportDirLocked(), "values of further files stay");
		assertEquals(dir, config.getProjectPath(false));
		// sanitize trims the ends and turns the inner run of CR, LF and tab into one space.
		assertEquals("a b", AppConfig.sanitize(" a\r\n\tb "));
	}
}

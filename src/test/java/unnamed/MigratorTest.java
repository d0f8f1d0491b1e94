/*
 * Checks that migrate copies a registered folder under the mirror root. Removing that folder
 * succeeds the first time, is skipped when repeated, and fails for null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigratorTest {

    @Test
    void registeredFoldersAreMirroredAndRemovedOnce(@TempDir Path dir) throws Exception {
        Path export = dir.resolve("export");
        Files.createDirectories(export);
        Files.writeString(export.resolve("a.txt"), "a");
        Migrator migrator = new Migrator(dir.resolve("mirror"));
        migrator.register(export);

        // migrate returns the number of folders it copied, here the one registered.
        assertEquals(1, migrator.migrate());
        assertTrue(Files.exists(dir.resolve("mirror/export/a.txt")));

        assertEquals(RemoveResult.SUCCESS, migrator.remove(export.toFile()));
        // A second remove of the same folder reports SKIP rather than FAIL.
        assertEquals(RemoveResult.SKIP, migrator.remove(export.toFile()));
        assertEquals(RemoveResult.FAIL, migrator.remove(null));
        // After the removal nothing is left to migrate.
        assertEquals(0, migrator.migrate());
    }
}

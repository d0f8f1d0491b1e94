/*
 * Round-trips a project folder through ResourceArchive. The test creates the archive, sets a base
 * directory and a property, adds the folder, writes a zip and lists its entries. It then opens the
 * zip again to read back the property and the two time stamps.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceArchiveTest {

    @Test
    void writesProjectFilesAndPropertiesAndOpensThemAgain(@TempDir Path dir) throws Exception {
        Path project = dir.resolve("project");
        Files.createDirectories(project.resolve("sub"));
        Files.writeString(project.resolve("project.properties"), "name=x");
        Files.writeString(project.resolve("sub/data.txt"), "data");
        Path archiveFile = dir.resolve("backup/project.zip");

        // Opening a file that does not exist yet gives null instead of throwing.
        assertNull(ResourceArchive.open(archiveFile));

        ResourceArchive archive = ResourceArchive.create(project.toFile());
        // With the parent as base, entry names start with the project folder name, as the listing
        // below shows.
        archive.setBaseDirectory(project.getParent());
        archive.setProperty("id", "42");
        archive.addPath(project);
        // The backup folder was never created, so writing must create it before the zip can be
        // read below.
        assertTrue(archive.writeTo(archiveFile));

        try (ZipFile zip = new ZipFile(archiveFile.toFile())) {
            // The names are sorted so the check does not depend on zip order, and the exact list
            // shows that folders get no entries of their own.
            List<String> names = Collections.list(zip.entries()).stream().map(ZipEntry::getName).sorted().toList();
            assertEquals(List.of(ResourceArchive.PROPERTIES_ENTRY, "project/project.properties", "project/sub/data.txt"),
                    names);
        }
        ResourceArchive opened = ResourceArchive.open(archiveFile);
        assertNotNull(opened);
        assertEquals("42", opened.getProperty("id"));
        assertNotNull(opened.getCreated());
        assertNotNull(opened.getModified());
    }
}

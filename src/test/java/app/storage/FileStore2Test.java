package app.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileStore2Test {

	@AfterEach
	void restore() {
		System.clearProperty(FileStore2.BASE_DIR_PROPERTY);
		FileStore2.INSTANCE.init();
	}

	@Test
	void loadsFromBaseDirectoryFirstAndCaches(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("app/res/template.html");
		Files.createDirectories(file.getParent());
		Files.write(file, "<html>ä</html>".getBytes(StandardCharsets.UTF_8));
		System.setProperty(FileStore2.BASE_DIR_PROPERTY, dir.toString());
		FileStore2.INSTANCE.init();

		FileSource source = FileSource.of("app.res", Paths.get("template.html"));
		assertEquals("app/res/template.html", source.getResourceName());
		FileEntry entry = FileStore2.INSTANCE.load(source);
		assertTrue(entry.exists());
		assertEquals("<html>ä</html>", entry.readText());
		assertSame(entry, FileStore2.INSTANCE.load(FileSource.of("app.res", Paths.get("template.html"))));

		FileStore2.INSTANCE.reset();
		Files.write(file, "new".getBytes(StandardCharsets.UTF_8));
		assertEquals("new", FileStore2.INSTANCE.load(source).readText());
	}

	@Test
	void missingResource() {
		FileEntry entry = FileStore2.INSTANCE.load(FileSource.of("no.such", Paths.get("file.txt")));
		assertFalse(entry.exists());
		assertEquals("", entry.readText());
	}
}

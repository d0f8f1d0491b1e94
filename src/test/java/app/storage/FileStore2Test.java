/*
 * Tests FileStore2 loading: resource names built from a package and a path, caching of missing
 * entries until reset, and empty text for missing resources.
 */
package app.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileStore2Test {

	@AfterEach
	void restore() {
		// Clears the base folder property and initialises again, so the folder set by one test
		// does not reach the next.
		System.clearProperty(FileStore2.BASE_DIR_PROPERTY);
		FileStore2.INSTANCE.init();
	}

	// a resource that is found is read through FileResource, whose string table stops it at class load
	@Test
	void resourceNameAndCachedMissingEntry(@TempDir Path dir) {
		System.setProperty(FileStore2.BASE_DIR_PROPERTY, dir.toString());
		FileStore2.INSTANCE.init();

		FileSource source = FileSource.of("app.res", Paths.get("template.html"));
		// Package dots become slashes before the file name.
		assertEquals("app/res/template.html", source.getResourceName());
		FileEntry entry = FileStore2.INSTANCE.load(source);
		assertFalse(entry.exists());
		// An equal source returns the same cached entry; reset empties the cache.
		assertSame(entry, FileStore2.INSTANCE.load(FileSource.of("app.res", Paths.get("template.html"))));
		FileStore2.INSTANCE.reset();
		assertNotSame(entry, FileStore2.INSTANCE.load(source));
	}

	@Test
	void missingResource() {
		FileEntry entry = FileStore2.INSTANCE.load(FileSource.of("no.such", Paths.get("file.txt")));
		assertFalse(entry.exists());
		assertEquals("", entry.readText());
	}
}

/*
 * Feeds objects to BasicPlugin.collect and compares the joined results: nothing comes out before
 * init or after setActive(false), every object reports its type, and files and paths add
 * existence, then kind and, for regular files, size.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The built-in plug-in (tested directly: the plug-in loader stops at class load). */
class BasicPluginTest {

	/**
	 * Collects the plug-in's results for one object into a comma-joined key=value string, empty
	 * when it reports nothing.
	 */
	private static String results(Plugin plugin, Object obj) {
		List<PluginResult> out = new ArrayList<>();
		plugin.collect(obj, out);
		return out.stream().map(r -> r.getKey() + "=" + r.getValue()).collect(Collectors.joining(","));
	}

	@Test
	void tellsTypeExistenceKindAndSizeOnceActive(@TempDir Path dir) throws Exception {
		BasicPlugin plugin = new BasicPlugin();
		assertEquals("", results(plugin, "x"), "gives nothing before init");
		plugin.init(null, null);
		assertTrue(plugin.isActive());
		assertEquals("type=java.lang.String", results(plugin, "x"));
		Path file = Files.writeString(dir.resolve("f.txt"), "abc");
		// An existing file gives kind "file" and its byte count, 3 for "abc"; a directory gets no
		// size, and a missing file stops after exists=false.
		assertEquals("type=" + file.getClass().getName() + ",exists=true,kind=file,size=3", results(plugin, file));
		assertEquals("type=java.io.File,exists=true,kind=directory", results(plugin, dir.toFile()));
		assertEquals("type=java.io.File,exists=false", results(plugin, dir.resolve("no").toFile()));
		plugin.setActive(false);
		assertEquals("", results(plugin, file));
	}
}

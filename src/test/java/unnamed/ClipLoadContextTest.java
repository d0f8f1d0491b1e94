/*
 * Checks reading a clip file: "#" lines are skipped, each line of six numbers is a box given by
 * two opposite corners, a "clip name" line starts a new clip, and boxes before any such line
 * belong to a clip named after the file. A malformed box line makes load return null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Clip files: boxes grouped into clips. */
class ClipLoadContextTest {

	@Test
	void readsClipsAndTheirBoxes(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("walls.clip");
		// Door's first box has corners 5 and 2 and its second 3 and 4 on each axis, commas working
		// like spaces, so door's bounds run from 2 to 5.
		Files.writeString(file, "# boxes\n0 0 0 1 1 1\nclip door\n5 5 5 2 2 2\n3,3,3,4,4,4\n");
		ClipLoader loader = ClipLoadContext.clipLoader(file).load();
		List<Clip> clips = new ArrayList<>();
		loader.forEach(clips::add);
		assertEquals(2, clips.size());
		assertEquals("walls", clips.get(0).getName());
		assertEquals("door", clips.get(1).getName());
		assertArrayEquals(new double[] { 2, 2, 2, 5, 5, 5 }, clips.get(1).getBounds());
		List<Object> boxes = new ArrayList<>();
		clips.get(1).forEachItem(boxes::add);
		assertEquals(2, boxes.size());
		ClipEditor first = (ClipEditor) boxes.get(0);
		// The first door box spans 2 to 5, so x = 2 is inside and x = 1.9 outside.
		assertTrue(first.contains(2, 5, 3.5));
		assertFalse(first.contains(1.9, 3, 3));

		// A box line with five numbers makes load return null.
		Files.writeString(file, "0 0 0 1 1\n");
		assertNull(ClipLoadContext.clipLoader(file).load());
	}
}

/*
 * Checks that a section written as an ASCII STL file reports its path, and that it reports no file
 * when writing is switched off or its folder cannot be made.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import model.Point32;

class StlSectionTest {

	@TempDir
	Path dir;

	/**
	 * Makes a section from one loop of eight points on the unit circle in z = 0, spaced 45 degrees
	 * apart, named s1 in the given folder.
	 */
	private static StlSection create(Path folder, boolean write) {
		List<Point32> circle = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			circle.add(new Point32(Math.cos(i * Math.PI / 4), Math.sin(i * Math.PI / 4), 0));
		}
		return StlSection.create(new CoordSystem(), 10, 10, null, List.of(new SectionLoop(circle)),
				StlSection.MODE_ASCII, 0, folder, "s1", write, null, 0, 0.01, 0.01, 1, 0);
	}

	@Test
	void noFileIsGivenWhenNoneWasWritten() throws Exception {
		assertEquals(dir.resolve("s1.stl"), create(dir, true).getFile());
		assertNull(create(dir.resolve("off"), false).getFile(), "write flag off");
		Path notAFolder = Files.createFile(dir.resolve("plain"));
		// A regular file stands where the folder should be, so the folder cannot be made and
		// nothing is written.
		assertNull(create(notAFolder, true).getFile(), "the folder cannot be made");
	}
}

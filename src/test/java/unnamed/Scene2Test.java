/*
 * Checks how Scene2.resolvePath places a page by its state. Raw and published pages go into
 * subfolders of the scene folder and keep only their file name. An unconverted page resolves its
 * whole relative path against the scene folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class Scene2Test {

	@Test
	void resolvesPagePathsByState() {
		Path dir = Paths.get("scenes", "s1");
		Scene2 scene = new Scene2("s1", dir);
		Path page = Paths.get("in", "p1.png");
		assertEquals(dir.resolve("raw").resolve("p1.png"), scene.resolvePath(page, PageState.LOC_RAW));
		assertEquals(dir.resolve("published").resolve("p1.png"), scene.resolvePath(page, PageState.PUBLISHED));
		assertEquals(dir.resolve(page), scene.resolvePath(page, PageState.UNCONVERTED));
		// getPath(true) gives the scene folder's absolute form.
		assertEquals(dir.toAbsolutePath(), scene.getPath(true));
	}
}

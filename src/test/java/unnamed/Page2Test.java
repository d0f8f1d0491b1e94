/*
 * Checks that a page counts as loaded only once every image it names has a size: both halves for a
 * pair page, or the one image for a single page.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import model.ImageSize;

class Page2Test {

	@Test
	void pageIsLoadedWhenItsImagesHaveTheirSizes() {
		Page2 pair = new Page2();
		pair.e = "left.png";
		pair.h = "right.png";
		assertFalse(pair.isLoaded());
		pair.k = new ImageSize(10, 20);
		// A size for only one image of the pair is not enough.
		assertFalse(pair.isLoaded());
		pair.l = new ImageSize(10, 20);
		assertTrue(pair.isLoaded());

		Page2 single = new Page2();
		single.path = "page.png";
		assertFalse(single.isLoaded());
		single.size = new ImageSize(4, 3);
		assertTrue(single.isLoaded());
	}
}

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
		assertFalse(pair.l());
		pair.k = new ImageSize(10, 20);
		assertFalse(pair.l());
		pair.l = new ImageSize(10, 20);
		assertTrue(pair.l());

		Page2 single = new Page2();
		single.path = "page.png";
		assertFalse(single.l());
		single.size = new ImageSize(4, 3);
		assertTrue(single.l());
	}
}

/*
 * Tests AppContext. A context created for a Book lists that book as its only image listener and is
 * closed in finally. An item set visible appears in both the visible and the render items.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppContextTest {

	@Test
	void allImageViewsHoldTheBook(@TempDir Path dir) {
		final Book book = new Book(dir);
		final AppContext context = AppContext.create(book, null, null);
		try {
			assertEquals(List.of(book), context.getImageListeners(true));
		} finally {
			AppContext.close(context);
		}
	}

	@Test
	void itemMadeVisibleIsDrawn() {
		final AppContext context = new AppContext();
		final RenderItem item = new RenderItem(null, null, null, null, null);
		context.setVisible(item, true);
		assertEquals(List.of(item), context.getVisibleItems());
		assertEquals(List.of(item), context.getRenderItems());
	}
}

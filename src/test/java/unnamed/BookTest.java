/*
 * Checks Book's frame, a row-major 4x4 matrix whose translation is the book's origin and which
 * maps book-local points to world, and its layer set, which keeps one layer per name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import model.Matrix4;
import model.Point32;

/** A book's local frame and its layers. */
class BookTest {

	@Test
	void pointsMoveBetweenWorldAndTheBooksFrame() {
		// The rows give a quarter turn about z plus a move to (100,200,10), so local (1,0,0) lands
		// at world (100,201,10).
		Matrix4 frame = new Matrix4(new double[] { 0, -1, 0, 100, 1, 0, 0, 200, 0, 0, 1, 10, 0, 0, 0, 1 });
		Book book = new Book(Paths.get("/p/site.book"), frame);
		assertEquals("site", book.getName());
		assertEquals(new Point32(100, 200, 10), book.getOrigin());
		// With true, toPoint takes a world point into the frame, giving local (1,0,0) here; with
		// false it returns the point unchanged.
		Point32 local = book.toPoint(100, 201, 10, true);
		assertEquals(1.0, local.x, 1e-9);
		assertEquals(0.0, local.y, 1e-9);
		Point32 world = book.convertPoint(1, 0, 0, null);
		assertEquals(100.0, world.x, 1e-9);
		assertEquals(201.0, world.y, 1e-9);
		assertEquals(new Point32(3, 4, 5), book.toPoint(3, 4, 5, false));
	}

	@Test
	void aLayerIsMadeOncePerName() {
		Book book = new Book();
		// Adding a name that exists returns the first layer; a layer added under a parent knows
		// that parent and its book.
		Document3 top = book.getLayers().addLayer("top", null);
		Document3 sub = book.getLayers().addLayer("sub", top);
		assertSame(top, book.getLayers().addLayer("top", null));
		assertSame(sub, book.getLayers().getLayer("sub"));
		assertSame(top, sub.getParent());
		assertSame(book, sub.getBook());
	}
}

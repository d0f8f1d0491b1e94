/*
 * Checks that a marker bound to an image clamps each point to that image's pixel range, while a
 * marker without an image keeps any point unchanged.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import model.Point2;

class MarkerTest {

	@Test
	void markerOfAnImageStaysInside() {
		Marker m = new Marker(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB));
		assertNull(m.getPoint());
		// For a 100 by 50 image, x 150 clamps to 99 (the last column) and y -5 clamps to 0.
		m.setPoint(new Point2(150, -5));
		assertEquals(99f, m.getPoint().x);
		assertEquals(0f, m.getPoint().y);
		m.setPoint(new Point2(20, 30));
		assertEquals(new Point2(20, 30), m.getPoint());
	}

	@Test
	void markerWithoutImageTakesAnyPoint() {
		// With a null image there is nothing to clamp against.
		Marker m = new Marker(null);
		m.setPoint(new Point2(-3, 1000));
		assertEquals(new Point2(-3, 1000), m.getPoint());
	}
}

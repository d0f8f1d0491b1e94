/*
 * Checks `PointerElement`: a hover zone six canvas pixels wide, turned into image pixels by the
 * scale of the last draw, and a press on an activated element that moves its position under the
 * pointer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PointerElementTest {

	@Test
	void hoverZoneIsSixCanvasPixelsAtTheDrawnScale() {
		Object node = new Object();
		PointerElement element = new PointerElement(node, new Point2D.Double(50, 50));
		assertSame(node, element.getNode());
		assertTrue(element.isSelectable());

		// At scale 1, a pointer 5 pixels away is inside the six-pixel zone.
		element.setHover(new Point2D.Double(55, 50));
		assertTrue(element.isHovered());
		element.hoverOut();
		assertFalse(element.isHovered());

		// drawn at zoom 2: the zone shrinks to 3 image pixels
		BufferedImage canvas = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// After a draw at scale 2 the zone is 3 image pixels: 5 away now misses, while (52,51),
		// about 2.24 away, still hits.
		element.draw(canvas.getGraphics(), AffineTransform.getScaleInstance(2, 2), false);
		element.setHover(new Point2D.Double(55, 50));
		assertFalse(element.isHovered());
		element.setHover(new Point2D.Double(52, 51));
		assertTrue(element.isHovered());
	}

	@Test
	void pressPutsTheActivatedPointUnderThePointer() {
		// Once activated, a press at (30,40) moves the point there, and hover is then measured
		// from the new position.
		PointerElement element = new PointerElement(null, new Point2D.Double(10, 10));
		element.activate();
		element.setHover(new Point2D.Double(30, 40));
		element.press(new Point2D.Double(30, 40));
		assertEquals(new Point2D.Double(30, 40), element.getPosition());
		element.setHover(new Point2D.Double(31, 40));
		assertTrue(element.isHovered());
	}
}

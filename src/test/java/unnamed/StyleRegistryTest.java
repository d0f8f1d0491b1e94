/*
 * Checks that drawing a labelled marker in red leaves the Graphics2D with the colour it had
 * before.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.Test;

class StyleRegistryTest {

	@Test
	void aLabelledMarkerLeavesTheColourOfTheGraphics() {
		Graphics2D g = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB).createGraphics();
		try {
			g.setColor(Color.BLUE);
			StyleRegistry.drawMarker(new Point3d(20, 20, 0), "m", null, Color.RED, null, g);
			// The caller's blue must survive the red marker and its label "m".
			assertEquals(Color.BLUE, g.getColor());
		} finally {
			g.dispose();
		}
	}
}

/*
 * Paints a mark on a layer, then loads a new scene with null arguments and renders the layer into
 * a fresh image, checking that a pixel shows the dark-gray background rather than the earlier
 * mark.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import model.Point32;

import org.junit.jupiter.api.Test;

class LayerTest {

	@Test
	void loadingASceneRemovesTheOldMarks() {
		Layer layer = new Layer(null, LayerMode.AUTOMATIC, "");
		layer.setSize(40, 40);
		layer.paintScaled(new Point32(0, 0, 0), null, 20, 20);
		layer.load(null, null, null);
		BufferedImage view = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = view.createGraphics();
		layer.paint(g);
		g.dispose();
		// Dark gray at (30, 20) is the expected colour once the load has cleared the marks.
		assertEquals(Color.DARK_GRAY.getRGB(), view.getRGB(30, 20));
	}
}

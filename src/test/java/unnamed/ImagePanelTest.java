package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import model.Point2;

class ImagePanelTest {

	@Test
	void imageIsFittedAndCentred() {
		ImagePanel panel = new ImagePanel(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "", "");
		panel.setSize(400, 400);
		AffineTransform at = panel.getViewTransform();
		assertEquals(4.0, at.getScaleX(), 1e-9);
		assertEquals(0.0, at.getTranslateX(), 1e-9);
		assertEquals(100.0, at.getTranslateY(), 1e-9);
		Point2 p = panel.toImagePoint(new Point2D.Double(200, 200));
		assertEquals(new Point2(50, 25), p);
	}

	@Test
	void flagsKeepWhatWasSet() {
		int[] before = ImagePanel.flags();
		try {
			int[] value = { 1, 2 };
			ImagePanel.setFlags(value);
			assertEquals(value, ImagePanel.flags());
		} finally {
			ImagePanel.setFlags(before);
		}
	}
}

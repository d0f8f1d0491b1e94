/*
 * Tests an image panel that fits and centres its image in the view. View points map back to image
 * coordinates, and a mouse press moves a marker overlay and reports one edit event to the
 * workspace. A static flags array is also checked.
 */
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
		// A 100 by 50 image in a 400 by 400 panel scales by min(400/100, 400/50) = 4 to 400 by
		// 200. That leaves (400 - 200) / 2 = 100 above it, hence translate (0, 100).
		ImagePanel panel = new ImagePanel(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "", "");
		panel.setSize(400, 400);
		AffineTransform at = panel.getViewTransform();
		assertEquals(4.0, at.getScaleX(), 1e-9);
		assertEquals(0.0, at.getTranslateX(), 1e-9);
		assertEquals(100.0, at.getTranslateY(), 1e-9);
		// The centre of the view, (200, 200), maps back to ((200 - 0) / 4, (200 - 100) / 4) = (50,
		// 25).
		Point2 p = panel.toImagePoint(new Point2D.Double(200, 200));
		assertEquals(new Point2(50, 25), p);
	}

	@Test
	void movingAMarkerTellsTheOwner() {
		ImagePanel panel = new ImagePanel(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "", "");
		panel.setSize(400, 400);
		Marker marker = new Marker(panel.getImage());
		panel.addOverlay(0, marker, true);
		java.util.List<StateEvent> events = new java.util.ArrayList<>();
		panel.setWorkspace(new PageEventListener() {
			@Override
			public void showSelection(Item2 item, boolean setModel) {
			}

			@Override
			public void onEdit(StateEvent event) {
				events.add(event);
			}
		});
		// A left press at the view centre, which maps to image point (50, 25) as traced above.
		panel.mousePressed(new java.awt.event.MouseEvent(panel, java.awt.event.MouseEvent.MOUSE_PRESSED, 0,
				java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 200, 200, 1, false, java.awt.event.MouseEvent.BUTTON1));
		// One press gives exactly one edit event, which carries the panel and the image point
		// under its keys.
		assertEquals(1, events.size());
		assertEquals(panel, events.get(0).getAttributes().get(ImagePanel.PANEL_KEY));
		assertEquals(new Point2(50, 25), events.get(0).getAttributes().get(ImagePanel.POINT_KEY));
		assertEquals(new Point2(50, 25), marker.getPoint());
	}

	@Test
	void flagsKeepWhatWasSet() {
		// The flags are static and shared by every panel, so the old array is put back in finally
		// to keep other tests unaffected.
		int[] before = ImagePanel.flags();
		try {
			int[] value = { 1, 2 };
			ImagePanel.setFlags(value);
			// assertEquals on arrays compares references, so flags() must return the very array
			// that was set.
			assertEquals(value, ImagePanel.flags());
		} finally {
			ImagePanel.setFlags(before);
		}
	}
}

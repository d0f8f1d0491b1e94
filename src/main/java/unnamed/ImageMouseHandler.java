/*
 * Maps a click on the preview panel to an image pixel, assuming the image is scaled uniformly to
 * fit and centred. It then moves the dialog's marker there, repaints and revalidates the inputs.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import model.Point2;

/**
 * Moves the marker of {@link ImportDialog2}'s preview to the image point clicked (the preview shows the whole
 * image scaled to the panel).
 */
public class ImageMouseHandler extends MouseAdapter {
	private final ImportDialog2 dialog;
	private final BufferedImage image;

	public ImageMouseHandler(ImportDialog2 dialog, BufferedImage image) {
		this.dialog = dialog;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (dialog.marker == null) {
			return;
		}
		Component c = e.getComponent();
		if (c.getWidth() <= 0 || c.getHeight() <= 0) {
			return;
		}
		// Fit scale with centring offsets: for a 400x300 panel and an 800x400 image, scale is 0.5
		// and offsetY is 50, so a click at (200,150) maps to pixel (400,200).
		double scale = Math.min(c.getWidth() / (double) image.getWidth(), c.getHeight() / (double) image.getHeight());
		double offsetX = (c.getWidth() - scale * image.getWidth()) / 2;
		double offsetY = (c.getHeight() - scale * image.getHeight()) / 2;
		int x = (int) Math.round((e.getX() - offsetX) / scale);
		int y = (int) Math.round((e.getY() - offsetY) / scale);
		// Clicks in the empty bands beside the scaled image fall outside the pixel range and are
		// ignored.
		if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
			return;
		}
		dialog.marker.setPoint(new Point2(x, y));
		c.repaint();
		dialog.validateInputs();
	}
}

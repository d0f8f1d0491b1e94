package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import model.Point2;

/**
 * A point marked on an image (in image pixels), drawn as a cross over the
 * image. A marker made for an image stays inside it.
 */
public class Marker {

	/** half length of the cross arms on screen, in pixels */
	static final int ARM = 10;

	private final BufferedImage image;
	private Point2 point;

	/**
	 * @param image the image the point is marked on, null if not known
	 */
	public Marker(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	/** @return the marked point in image pixels, null if none is set */
	public Point2 getPoint() {
		return point;
	}

	/**
	 * Sets the marked point; with an image it is moved inside the image.
	 *
	 * @param point point in image pixels, null to clear
	 */
	public void setPoint(Point2 point) {
		if (point != null && image != null) {
			float x = Math.max(0f, Math.min(image.getWidth() - 1, point.x));
			float y = Math.max(0f, Math.min(image.getHeight() - 1, point.y));
			point = new Point2(x, y);
		}
		this.point = point;
	}

	/**
	 * Draws the cross at the marked point.
	 *
	 * @param g graphics of the view
	 * @param toView image to view transform
	 */
	public void draw(Graphics2D g, AffineTransform toView) {
		if (point == null) {
			return;
		}
		Point2D p = toView.transform(new Point2D.Float(point.x, point.y), null);
		int x = (int) Math.round(p.getX());
		int y = (int) Math.round(p.getY());
		g.setStroke(new BasicStroke(3f));
		g.setColor(Color.BLACK);
		g.drawLine(x - ARM, y, x + ARM, y);
		g.drawLine(x, y - ARM, x, y + ARM);
		g.setStroke(new BasicStroke(1f));
		g.setColor(Color.YELLOW);
		g.drawLine(x - ARM, y, x + ARM, y);
		g.drawLine(x, y - ARM, x, y + ARM);
	}
}

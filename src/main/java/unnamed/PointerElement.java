package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * A point of the image as an overlay {@link Element}: hovered while the pointer is near it; once
 * activated it follows the pointer, and a press puts it where the pointer is.
 */
public class PointerElement extends Element {

	/** Radius of the drawn point and of its hover zone, in canvas pixels. */
	static final double RADIUS = 6.0;

	private Point2D position;
	private Point2D pointer;
	private double hoverDistance = RADIUS;

	/**
	 * @param node the document node of the point
	 * @param position the point in image coordinates
	 */
	public PointerElement(Object node, Point2D position) {
		super(node, true);
		this.position = (Point2D) position.clone();
	}

	public Point2D getPosition() {
		return (Point2D) position.clone();
	}

	/** The pointer is at {@code p} (image coordinates): hovered when it is near the point. */
	public void setHover(Point2D p) {
		pointer = p;
		hovered = p != null && p.distance(position) <= hoverDistance;
	}

	/** Puts the point at {@code p} (image coordinates) and ends the activation. */
	public void press(Point2D p) {
		position = (Point2D) p.clone();
		pointer = null;
		active = false;
	}

	@Override
	public void hoverOut() {
		super.hoverOut();
		pointer = null;
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean selected) {
		// hover zone in image units, so it stays RADIUS canvas pixels at any zoom
		double scale = Math.sqrt(Math.abs(transform.getDeterminant()));
		hoverDistance = scale > 0 ? RADIUS / scale : RADIUS;
		Point2D shown = active && pointer != null ? pointer : position;
		Point2D p = transform.transform(shown, null);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			Ellipse2D circle = new Ellipse2D.Double(p.getX() - RADIUS, p.getY() - RADIUS, 2 * RADIUS, 2 * RADIUS);
			g2.setColor(selected ? Color.ORANGE : hovered ? Color.YELLOW : Color.CYAN);
			g2.fill(circle);
			g2.setStroke(new BasicStroke(selected ? 2f : 1f));
			g2.setColor(Color.BLACK);
			g2.draw(circle);
		} finally {
			g2.dispose();
		}
	}
}

package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple2f;
import org.jogamp.vecmath.Tuple3d;

import files.FillStyle;

/**
 * The drawing styles of the views: how handles, vertices, lines, arrows, cells and texts are
 * drawn on a {@link Graphics2D}, and the scaled icons of the tables.
 * <p>
 * Points are given in the coordinates of the graphics. A {@code null} composite or stroke
 * leaves the one of the graphics; the graphics is left as it was found.
 */
public final class StyleRegistry {

	/** Length of the head of an arrow, in the units of the graphics. */
	static final double ARROW_HEAD = 8.0;

	private StyleRegistry() {
	}

	/** The drawing styles that this registry provides. */
	public static StyleEntry[] getEntries() {
		return StyleEntry.values();
	}

	// ------------------------------------------------------------------ icons

	/**
	 * The image at a URL as an icon that fits {@code size x size} pixels.
	 *
	 * @param url the image ({@code null}: a blank icon)
	 * @param size the size in pixels
	 * @return the icon
	 */
	public static ImageIcon scaledIcon(final URL url, final int size) {
		return IconLoader.load(url, size);
	}

	/** Same as {@link #scaledIcon(URL, int)}. */
	public static ImageIcon loadIcon(final URL url, final int size) {
		return scaledIcon(url, size);
	}

	// ------------------------------------------------------------------ handles and vertices

	/**
	 * Draws the handle of a point: a square of the given size centred on the point, filled
	 * with the colour and outlined with the base colour.
	 *
	 * @param point the point
	 * @param size side of the square
	 * @param filter the display filter of the view
	 * @param g the graphics
	 * @param base colour of the outline
	 * @param color colour of the fill
	 * @param fill whether the square is filled
	 * @param outline whether the square is outlined
	 * @param composite composite of the fill ({@code null}: that of the graphics)
	 */
	public static void drawHandle(final Tuple3d point, final int size, final Filter filter, final Graphics2D g,
			final Color base, final Color color, final boolean fill, final boolean outline,
			final Composite composite) {
		final double half = size / 2.0;
		draw(g, new Rectangle2D.Double(point.x - half, point.y - half, size, size), fill ? color : null,
				outline ? base : null, null, composite);
	}

	/**
	 * Draws a vertex: a square (or a circle) of the given size centred on the point.
	 *
	 * @param point the vertex
	 * @param size side (or diameter) of the mark
	 * @param filter the display filter of the view
	 * @param g the graphics
	 * @param flags render flags of the item (unused bits are ignored)
	 * @param color colour of the mark
	 * @param fill whether the mark is filled
	 * @param outline whether the mark is outlined (in a darker colour)
	 * @param composite composite of the fill ({@code null}: that of the graphics)
	 * @param round whether the mark is a circle
	 */
	public static void drawVertex(final Tuple3d point, final int size, final Filter filter, final Graphics2D g,
			final int flags, final Color color, final boolean fill, final boolean outline, final Composite composite,
			final boolean round) {
		final double half = size / 2.0;
		final Shape mark = round ? new Ellipse2D.Double(point.x - half, point.y - half, size, size)
				: new Rectangle2D.Double(point.x - half, point.y - half, size, size);
		draw(g, mark, fill ? color : null, outline ? color.darker() : null, null, composite);
	}

	/**
	 * Draws a marker on a point: a circle with a cross, and the label (may be null) beside it.
	 *
	 * @param point the point (display coordinates)
	 * @param label text beside the marker, or null
	 * @param projection projection of the view (a perspective view draws the marker half size)
	 * @param color colour of the marker
	 * @param filter the display filter of the view
	 * @param g the graphics
	 */
	public static void drawMarker(final Tuple3d point, final String label, final Projection projection,
			final Color color, final Filter filter, final Graphics2D g) {
		final double radius = projection != null && !projection.isParallel() ? 4.0 : 8.0;
		draw(g, new Ellipse2D.Double(point.x - radius, point.y - radius, 2 * radius, 2 * radius), null, color, null,
				null);
		draw(g, new Line2D.Double(point.x - radius, point.y, point.x + radius, point.y), null, color, null, null);
		draw(g, new Line2D.Double(point.x, point.y - radius, point.x, point.y + radius), null, color, null, null);
		if (label != null) {
			final Color previous = g.getColor();
			g.setColor(color);
			g.drawString(label, (float) (point.x + radius + 2), (float) (point.y - radius));
			g.setColor(previous);
		}
	}

	// ------------------------------------------------------------------ lines

	/**
	 * Draws a line between two points.
	 *
	 * @param from the first point
	 * @param to the second point
	 * @param width width of the line
	 * @param color colour of the line
	 * @param filter the display filter of the view
	 * @param g the graphics
	 */
	public static void drawLine(final Tuple3d from, final Tuple3d to, final double width, final Color color,
			final Filter filter, final Graphics2D g) {
		draw(g, new Line2D.Double(from.x, from.y, to.x, to.y), null, color, new BasicStroke((float) width), null);
	}

	/**
	 * Draws a line between two points.
	 *
	 * @param g the graphics
	 * @param from the first point
	 * @param to the second point
	 * @param color colour of the line
	 * @param stroke stroke of the line ({@code null}: that of the graphics)
	 * @param composite composite of the line ({@code null}: that of the graphics)
	 */
	public static void drawLine(final Graphics2D g, final Tuple2d from, final Tuple2d to, final Color color,
			final Stroke stroke, final Composite composite) {
		draw(g, new Line2D.Double(from.x, from.y, to.x, to.y), null, color, stroke, composite);
	}

	/**
	 * Draws an arrow from one point to another, with an open head at the second point.
	 *
	 * @param g the graphics
	 * @param from the start
	 * @param to the tip
	 * @param color colour of the arrow
	 * @param stroke stroke of the arrow ({@code null}: that of the graphics)
	 * @param composite composite of the arrow ({@code null}: that of the graphics)
	 */
	public static void drawArrow(final Graphics2D g, final Tuple2d from, final Tuple2d to, final Color color,
			final Stroke stroke, final Composite composite) {
		draw(g, arrow(from.x, from.y, to.x, to.y), null, color, stroke, composite);
	}

	/** The shape of an arrow: its shaft and, when it has a length, the two strokes of its head. */
	static Shape arrow(final double x1, final double y1, final double x2, final double y2) {
		final Path2D.Double path = new Path2D.Double();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		final double length = Math.hypot(x2 - x1, y2 - y1);
		if (length > 0) {
			final double head = Math.min(ARROW_HEAD, length / 2);
			final double angle = Math.atan2(y2 - y1, x2 - x1);
			for (final double side : new double[] { Math.PI / 6, -Math.PI / 6 }) {
				path.moveTo(x2, y2);
				path.lineTo(x2 - head * Math.cos(angle + side), y2 - head * Math.sin(angle + side));
			}
		}
		return path;
	}

	// ------------------------------------------------------------------ cells and texts

	/**
	 * Draws a cell (a rectangle) and tells whether a point lies in it.
	 *
	 * @param onScreen whether to draw (otherwise only the hit is tested)
	 * @param point the point to test ({@code null}: none)
	 * @param g the graphics
	 * @param origin the top left corner
	 * @param width the width
	 * @param height the height
	 * @param fillStyle {@link FillStyle#FILLED}: filled with the fill colour
	 * @param fillColor the fill colour
	 * @param lineColor the colour of the outline
	 * @param stroke the stroke of the outline ({@code null}: the line stroke)
	 * @param lineStroke the line stroke ({@code null}: that of the graphics)
	 * @param fillComposite the composite of the fill ({@code null}: that of the graphics)
	 * @param lineComposite the composite of the outline ({@code null}: that of the graphics)
	 * @return whether the point lies in the cell
	 */
	public static boolean drawCell(final boolean onScreen, final Tuple2f point, final Graphics2D g,
			final Tuple2d origin, final int width, final int height, final FillStyle fillStyle, final Color fillColor,
			final Color lineColor, final Stroke stroke, final Stroke lineStroke, final Composite fillComposite,
			final Composite lineComposite) {
		final Rectangle2D.Double cell = new Rectangle2D.Double(origin.x, origin.y, width, height);
		if (onScreen) {
			if (fillStyle == FillStyle.FILLED) {
				draw(g, cell, fillColor, null, null, fillComposite);
			}
			draw(g, cell, null, lineColor, stroke != null ? stroke : lineStroke, lineComposite);
		}
		return point != null && cell.contains(point.x, point.y);
	}

	/**
	 * The height of a text as drawn in a font.
	 *
	 * @param g the graphics
	 * @param text the text
	 * @param font the font
	 * @return the height of the drawn glyphs
	 */
	public static float measureText(final Graphics2D g, final String text, final Font font) {
		if (text == null || text.isEmpty()) {
			return 0f;
		}
		return (float) font.createGlyphVector(g.getFontRenderContext(), text).getVisualBounds().getHeight();
	}

	/**
	 * Draws a text, with a halo of another colour around it when asked.
	 *
	 * @param g the graphics
	 * @param text the text
	 * @param position the start of the base line
	 * @param font the font
	 * @param halo whether a halo is drawn around the glyphs
	 * @param color the colour of the text
	 * @param haloColor the colour of the halo
	 * @param haloWidth the width of the halo
	 * @param angle rotation of the text around its start, in radians
	 * @param transform transform applied to the text ({@code null}: none)
	 */
	public static void drawText(final Graphics2D g, final String text, final Tuple2d position, final Font font,
			final boolean halo, final Color color, final Color haloColor, final float haloWidth, final float angle,
			final AffineTransform transform) {
		if (text == null || text.isEmpty()) {
			return;
		}
		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (transform != null) {
				g2.transform(transform);
			}
			g2.translate(position.x, position.y);
			if (angle != 0f) {
				g2.rotate(angle);
			}
			final FontRenderContext context = g2.getFontRenderContext();
			final GlyphVector glyphs = font.createGlyphVector(context, text);
			final Shape outline = glyphs.getOutline();
			if (halo && haloColor != null) {
				g2.setColor(haloColor);
				g2.setStroke(new BasicStroke(haloWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2.draw(outline);
			}
			g2.setColor(color);
			g2.fill(outline);
		} finally {
			g2.dispose();
		}
	}

	// ------------------------------------------------------------------ helpers

	/** Fills and/or outlines a shape on a copy of the graphics. */
	private static void draw(final Graphics2D g, final Shape shape, final Color fill, final Color line,
			final Stroke stroke, final Composite composite) {
		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (composite != null) {
				g2.setComposite(composite);
			}
			if (fill != null) {
				g2.setColor(fill);
				g2.fill(shape);
			}
			if (line != null) {
				if (stroke != null) {
					g2.setStroke(stroke);
				}
				g2.setColor(line);
				g2.draw(shape);
			}
		} finally {
			g2.dispose();
		}
	}
}

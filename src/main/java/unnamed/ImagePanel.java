package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import model.Point2;

/**
 * Shows an image fitted into the panel, with zoom (mouse wheel, around the
 * pointer) and pan (drag with the right or middle button), and marker
 * overlays. While the panel belongs to an editor or workspace, a left click
 * or drag moves the top visible marker and tells the owner ({@code onEdit}).
 * Without an image it shows a text.
 */
public class ImagePanel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener {

	private static final long serialVersionUID = 1L;

	/** zoom step of one wheel notch */
	static final double ZOOM_STEP = 1.25;
	static final double MIN_ZOOM = 1.0;
	static final double MAX_ZOOM = 32.0;

	/** keys of the panel and the new point in the attributes of an edit event */
	static final String PANEL_KEY = "panel";
	static final String POINT_KEY = "point";

	private static int[] flags = new int[0];

	private BufferedImage image;
	private final String emptyText;
	private final Map<Integer, Marker> overlays = new TreeMap<>();
	private final Map<Integer, Boolean> overlayVisible = new TreeMap<>();
	private double zoom = MIN_ZOOM;
	private double panX;
	private double panY;
	private Point2D dragStart;
	/** editor or workspace the shown page belongs to, null while only viewing */
	private PageEventListener owner;

	/**
	 * @param image image to show, may be null
	 * @param emptyText text shown while there is no image
	 * @param toolTip tool tip of the panel, empty for none
	 */
	public ImagePanel(BufferedImage image, String emptyText, String toolTip) {
		this.image = image;
		this.emptyText = emptyText;
		if (toolTip != null && !toolTip.isEmpty()) {
			setToolTipText(toolTip);
		}
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
	}

	public ImagePanel(BufferedImage image, String emptyText, String toolTip, Color background) {
		this(image, emptyText, toolTip);
		setBackground(background);
	}

	public static int[] flags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}

	/** Shows another image at fitted size. */
	public void setImage(BufferedImage image) {
		this.image = image;
		zoom = MIN_ZOOM;
		panX = 0;
		panY = 0;
		repaint();
	}

	public BufferedImage getImage() {
		return image;
	}

	/**
	 * Shows a marker over the image.
	 *
	 * @param layer drawing order, a marker on the same layer is replaced
	 * @param marker the marker
	 * @param visible whether it is drawn
	 */
	public void addOverlay(int layer, Marker marker, boolean visible) {
		overlays.put(layer, marker);
		overlayVisible.put(layer, visible);
		repaint();
	}

	public void clearOverlays() {
		overlays.clear();
		overlayVisible.clear();
		repaint();
	}

	/** Lets the page's markers be moved for a map editor. */
	public void setEditor(PageEventListener editor) {
		this.owner = editor;
	}

	/** Lets the page's markers be moved for a workspace. */
	public void setWorkspace(PageEventListener workspace) {
		this.owner = workspace;
	}

	/** @return the transform from image pixels to panel pixels */
	public AffineTransform getViewTransform() {
		AffineTransform at = new AffineTransform();
		if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
			return at;
		}
		double scale = fitScale() * zoom;
		double x = (getWidth() - image.getWidth() * scale) / 2 + panX;
		double y = (getHeight() - image.getHeight() * scale) / 2 + panY;
		at.translate(x, y);
		at.scale(scale, scale);
		return at;
	}

	private double fitScale() {
		return Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (image == null) {
				if (emptyText != null && !emptyText.isEmpty()) {
					FontMetrics fm = g2.getFontMetrics();
					g2.setColor(getForeground());
					g2.drawString(emptyText, (getWidth() - fm.stringWidth(emptyText)) / 2,
							(getHeight() + fm.getAscent()) / 2);
				}
				return;
			}
			AffineTransform toView = getViewTransform();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.drawImage(image, toView, null);
			for (Map.Entry<Integer, Marker> entry : overlays.entrySet()) {
				if (Boolean.TRUE.equals(overlayVisible.get(entry.getKey()))) {
					entry.getValue().draw(g2, toView);
				}
			}
		} finally {
			g2.dispose();
		}
	}

	/** @return the image point under a panel point, null without image */
	public Point2 toImagePoint(Point2D viewPoint) {
		if (image == null) {
			return null;
		}
		try {
			Point2D p = getViewTransform().inverseTransform(viewPoint, null);
			return new Point2((float) p.getX(), (float) p.getY());
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	private Marker topVisibleMarker() {
		Marker top = null;
		for (Map.Entry<Integer, Marker> entry : overlays.entrySet()) {
			if (Boolean.TRUE.equals(overlayVisible.get(entry.getKey()))) {
				top = entry.getValue();
			}
		}
		return top;
	}

	private void moveMarker(MouseEvent e) {
		if (owner == null) {
			return;
		}
		Marker marker = topVisibleMarker();
		Point2 p = toImagePoint(e.getPoint());
		if (marker != null && p != null) {
			marker.setPoint(p);
			repaint();
			Attributes2 attrs = new Attributes2();
			attrs.put(PANEL_KEY, this);
			attrs.put(POINT_KEY, p);
			owner.onEdit(new StateEvent(attrs));
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (image == null) {
			return;
		}
		double factor = Math.pow(ZOOM_STEP, -e.getPreciseWheelRotation());
		double newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
		factor = newZoom / zoom;
		// keep the image point under the pointer in place
		double cx = getWidth() / 2.0 + panX;
		double cy = getHeight() / 2.0 + panY;
		panX += (e.getX() - cx) * (1 - factor);
		panY += (e.getY() - cy) * (1 - factor);
		zoom = newZoom;
		if (zoom == MIN_ZOOM) {
			panX = 0;
			panY = 0;
		}
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			moveMarker(e);
		} else {
			dragStart = e.getPoint();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			moveMarker(e);
		} else if (dragStart != null && zoom > MIN_ZOOM) {
			panX += e.getX() - dragStart.getX();
			panY += e.getY() - dragStart.getY();
			dragStart = e.getPoint();
			repaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dragStart = null;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && !SwingUtilities.isLeftMouseButton(e)) {
			zoom = MIN_ZOOM;
			panX = 0;
			panY = 0;
			repaint();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}

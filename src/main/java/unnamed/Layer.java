package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import model.Point32;

/**
 * A map layer of a site: shows the image of the site's station, scaled and
 * centred, with the category and polygon labels and the marks painted on it.
 * While interactive, the wheel zooms and a drag moves the map.
 */
public class Layer extends JPanel implements AppListener {

	private static final long serialVersionUID = 1L;

	static final double MIN_SCALE = 0.05;
	static final double MAX_SCALE = 50.0;
	static final double WHEEL_STEP = 1.2;

	private final Application application;
	private LayerMode mode;
	private final String name;
	private final InputHandler editor = new InputHandler();
	private final ViewTransform transform = new ViewTransform();
	private final List<Mark> marks = new ArrayList<>();
	private Scene2 scene;
	private Scene2 selection;
	private ImageEntry image;
	private BufferedImage picture;
	private SceneNode site;
	private String categoryLabel = "";
	private String polygonLabel = "";
	private boolean active;
	private boolean layerVisible = true;
	private boolean interactive = true;

	/** Scale and centre of the map: map point (centerX, centerY) is drawn in the middle. */
	public static class ViewTransform {

		private double scale = 1.0;
		private double centerX;
		private double centerY;

		public float getScaleFactor() {
			return (float) scale;
		}

		/** @return the transform from map coordinates to a view of the given size */
		public AffineTransform toView(int width, int height) {
			AffineTransform at = new AffineTransform();
			at.translate(width / 2.0, height / 2.0);
			at.scale(scale, scale);
			at.translate(-centerX, -centerY);
			return at;
		}
	}

	/** The mouse handling of a layer: wheel zoom and drag, while the layer is interactive. */
	public class InputHandler extends MouseAdapter {

		private Point2D dragStart;
		private boolean installed;

		/** Starts the mouse handling of the layer (once). */
		public void initialize() {
			if (installed) {
				return;
			}
			installed = true;
			addMouseListener(this);
			addMouseMotionListener(this);
			addMouseWheelListener(this);
		}

		@Override
		public void mousePressed(MouseEvent e) {
			dragStart = e.getPoint();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (!interactive || dragStart == null) {
				return;
			}
			transform.centerX -= (e.getX() - dragStart.getX()) / transform.scale;
			transform.centerY -= (e.getY() - dragStart.getY()) / transform.scale;
			dragStart = e.getPoint();
			repaint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			dragStart = null;
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			if (interactive) {
				setScale(transform.scale * Math.pow(WHEEL_STEP, -e.getPreciseWheelRotation()));
			}
		}
	}

	private static final class Mark {
		final Point32 point;
		final ImageListener source;
		final float width;
		final float height;

		Mark(Point32 point, ImageListener source, float width, float height) {
			this.point = point;
			this.source = source;
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * @param application the application the layer belongs to
	 * @param mode how the layer follows the view
	 * @param name name of the layer
	 */
	public Layer(Application application, LayerMode mode, String name) {
		this.application = application;
		this.mode = mode;
		this.name = name;
		setOpaque(true);
		setBackground(Color.DARK_GRAY);
	}

	public Application getApplication() {
		return application;
	}

	public InputHandler getEditor() {
		return editor;
	}

	public ViewTransform getTransform() {
		return transform;
	}

	/**
	 * Shows a scene: its station image, for the given site.
	 *
	 * @param scene the scene
	 * @param image the image to show, null to keep the current one
	 * @param site the site, null to keep the current one
	 */
	public void load(Scene2 scene, ImageEntry image, SceneNode site) {
		this.scene = scene;
		if (image != null) {
			this.image = image;
		}
		if (site != null) {
			this.site = site;
		}
		refresh();
	}

	public Scene2 getScene() {
		return scene;
	}

	/** @return the image shown, null if none */
	public ImageEntry getImage() {
		return image;
	}

	/** @return the unit and display settings of the layer's image, null without image */
	public Sliders getUnitSettings() {
		ImageEntry entry = getImage();
		return entry == null ? null : entry.getModelSettings();
	}

	/** Reads the shown image again and redraws. */
	public void refresh() {
		picture = image != null ? image.getImage() : null;
		marks.clear();
		if (picture != null && transform.centerX == 0 && transform.centerY == 0) {
			transform.centerX = picture.getWidth() / 2.0;
			transform.centerY = picture.getHeight() / 2.0;
		}
		repaint();
	}

	public void refreshView() {
		revalidate();
		repaint();
	}

	public void setCategoryLabel(String label) {
		this.categoryLabel = label;
		repaint();
	}

	public void setPolygonLabel(String label) {
		this.polygonLabel = label;
		repaint();
	}

	public void setActive(boolean active) {
		this.active = active;
		repaint();
	}

	public boolean isActive() {
		return active;
	}

	public void setSite(SceneNode site) {
		this.site = site;
	}

	public SceneNode getSite() {
		return site;
	}

	public Scene2 getSelection() {
		return selection;
	}

	public void setSelection(Scene2 selection) {
		this.selection = selection;
		repaint();
	}

	public double getScale() {
		return transform.scale;
	}

	/** Sets the map scale, kept between {@link #MIN_SCALE} and {@link #MAX_SCALE}. */
	public void setScale(double scale) {
		transform.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		repaint();
	}

	/** Shows or hides the map content (the labels stay). */
	public void setLayerVisible(boolean visible) {
		this.layerVisible = visible;
		repaint();
	}

	/** Whether the map content is shown. */
	public boolean isLayerVisible() {
		return layerVisible;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public LayerMode getMode() {
		return mode;
	}

	/** Switches to the next layer mode. */
	public void toggleMode() {
		LayerMode[] modes = LayerMode.values();
		mode = modes[(mode.ordinal() + 1) % modes.length];
		repaint();
	}

	/**
	 * Centres the map on a point and scales it so that the given size fills
	 * the smaller side of the view.
	 *
	 * @param position map point
	 * @param size size to show, 0 or less to keep the scale
	 * @param scale scale used when the view has no size yet
	 * @return false if there is no point to centre on
	 */
	public boolean centerOn(Point32 position, double size, double scale) {
		if (position == null) {
			return false;
		}
		transform.centerX = position.x;
		transform.centerY = position.y;
		int side = Math.min(getWidth(), getHeight());
		if (size > 0 && side > 0) {
			setScale(side / size);
		} else {
			setScale(scale);
		}
		return true;
	}

	/**
	 * Paints a mark of the given size (in map units) around a map point.
	 *
	 * @param point map point
	 * @param source what the mark stands for
	 * @param width width in map units
	 * @param height height in map units
	 */
	public void paintScaled(Point32 point, ImageListener source, float width, float height) {
		marks.add(new Mark(point, source, width, height));
		repaint();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (layerVisible) {
				AffineTransform toView = transform.toView(getWidth(), getHeight());
				if (picture != null) {
					g2.drawImage(picture, toView, null);
				}
				g2.setColor(active ? Color.YELLOW : Color.LIGHT_GRAY);
				g2.setStroke(new BasicStroke(2f));
				for (Mark mark : marks) {
					Ellipse2D shape = new Ellipse2D.Double(mark.point.x - mark.width / 2.0,
							mark.point.y - mark.height / 2.0, mark.width, mark.height);
					g2.draw(toView.createTransformedShape(shape));
				}
			}
			g2.setColor(Color.WHITE);
			int line = g2.getFontMetrics().getHeight();
			g2.drawString(categoryLabel, 6, line);
			g2.drawString(polygonLabel, 6, 2 * line);
		} finally {
			g2.dispose();
		}
	}
}

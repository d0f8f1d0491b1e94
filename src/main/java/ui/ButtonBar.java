package ui;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClickEvent;
import unnamed.EventType;
import unnamed.SceneNode;

/**
 * A bar of painted widgets (buttons, separators, sub-bars) lying over the view of a scene node: the widgets in
 * a row on a rounded background, drawn translucent unless the pointer is over the bar. A host component
 * paints it ({@link #paintIn}) and passes it the pointer events ({@link #dispatch}).
 */
public abstract class ButtonBar extends HideableWidget {
	static final int GAP = 2;
	static final int MARGIN = 4;
	static final int DEFAULT_STYLE = 0;

	protected final SceneNode sceneNode;
	protected final List<Widget> children = new ArrayList<>();
	protected Paint backgroundPaint;
	protected Paint borderPaint;
	protected Paint translucentPaint;
	protected int style = DEFAULT_STYLE;
	private boolean hovered;

	protected ButtonBar(SceneNode sceneNode) {
		this.sceneNode = sceneNode;
	}

	public SceneNode getSceneNode() {
		return sceneNode;
	}

	/** @return whether the bar folds to its first widget when the pointer leaves it */
	protected abstract boolean isCollapsible();

	/** The event kinds ({@link EventType#mask}) that the bar's buttons react to. */
	protected abstract int getPressEventType();

	/** The bar's shape inside a host of the given size. */
	public abstract RoundRectangle2D computeShape(Dimension dim);

	public void addItem(ToolbarButton button) {
		children.add(button);
	}

	public void addChild(Widget widget) {
		children.add(widget);
	}

	public void insertSeparator(Separator separator) {
		children.add(separator);
	}

	public List<Widget> getChildren() {
		return new ArrayList<>(children);
	}

	private List<Widget> shownChildren() {
		List<Widget> shown = new ArrayList<>();
		for (Widget w : children) {
			if (w.isVisible() && (!isCollapsible() || hovered || shown.isEmpty())) {
				shown.add(w);
			}
		}
		return shown;
	}

	@Override
	public int getWidth() {
		int width = 2 * MARGIN;
		List<Widget> shown = shownChildren();
		for (Widget w : shown) {
			width += w.getWidth();
		}
		return width + Math.max(0, shown.size() - 1) * GAP;
	}

	@Override
	public int getHeight() {
		int height = 0;
		for (Widget w : shownChildren()) {
			height = Math.max(height, w.getHeight());
		}
		return height + 2 * MARGIN;
	}

	@Override
	public void paintAt(Graphics2D g, int x, int y) {
		if (!isVisible()) {
			return;
		}
		int height = getHeight();
		Shape shape = new RoundRectangle2D.Double(x, y, getWidth(), height, 10, 10);
		Paint background = hovered || translucentPaint == null ? backgroundPaint : translucentPaint;
		if (background != null) {
			g.setPaint(background);
			g.fill(shape);
		}
		if (borderPaint != null) {
			g.setPaint(borderPaint);
			g.setStroke(new BasicStroke(1f));
			g.draw(shape);
		}
		int cx = x + MARGIN;
		for (Widget w : shownChildren()) {
			w.paintAt(g, cx, y + MARGIN + (height - 2 * MARGIN - w.getHeight()) / 2);
			cx += w.getWidth() + GAP;
		}
	}

	/**
	 * Passes a pointer event at a host point to the widget under it.
	 *
	 * @return whether a widget used it
	 */
	public boolean dispatch(EventType type, int hostX, int hostY, Dimension hostSize) {
		if (!isVisible() || !type.in(getPressEventType())) {
			return false;
		}
		RoundRectangle2D shape = computeShape(hostSize);
		return handle(new ClickEvent(type, hostX - (int) shape.getX(), hostY - (int) shape.getY()));
	}

	/** Takes an event given relative to the bar's corner. */
	@Override
	public boolean handle(ClickEvent event) {
		int cx = MARGIN;
		for (Widget w : shownChildren()) {
			if (event.getX() >= cx && event.getX() < cx + w.getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
				return w.handle(new ClickEvent(event.getType(), event.getX() - cx, event.getY() - MARGIN));
			}
			cx += w.getWidth() + GAP;
		}
		return false;
	}
}

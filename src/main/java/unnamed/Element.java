package unnamed;

import java.awt.Graphics;
import java.awt.geom.AffineTransform;

/**
 * Overlay element of a {@link SelectableCanvas}: drawn over the image (in image coordinates, put
 * on screen by the view transform), stands for a node of its document, and can be hovered,
 * selected and activated.
 */
public abstract class Element {

	private final Object node;
	private final boolean selectable;
	protected boolean hovered;
	protected boolean active;

	protected Element(Object node, boolean selectable) {
		this.node = node;
		this.selectable = selectable;
	}

	/**
	 * Draws the element.
	 *
	 * @param g graphics of the canvas
	 * @param transform image to canvas transform
	 * @param selected whether the element is the selected one
	 */
	public abstract void draw(Graphics g, AffineTransform transform, boolean selected);

	/** The document node this element stands for. */
	public Object getNode() {
		return node;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public boolean isHovered() {
		return hovered;
	}

	/** The pointer left the element. */
	public void hoverOut() {
		hovered = false;
	}

	/** The element was chosen: it takes the following clicks. */
	public void activate() {
		active = true;
	}
}

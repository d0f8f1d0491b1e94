package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A border with a component (a label) as its title: the border is drawn around the
 * container and the title component is painted over its top edge, a little in from the left.
 * An opaque title component, in the background colour of the container, hides the line behind
 * it.
 */
public class TitledBorder2 implements Border {

	/** Distance of the title from the left edge. */
	private static final int OFFSET = 5;

	private final JComponent title;
	private final JComponent container;
	private final Border border;

	/**
	 * A border with a title component.
	 *
	 * @param title the title component
	 * @param container the component that gets the border
	 * @param border the border drawn around the container
	 */
	public TitledBorder2(final JComponent title, final JComponent container, final Border border) {
		this.title = title;
		this.container = container;
		this.border = border;
	}

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width,
			final int height) {
		final Dimension size = title.getPreferredSize();
		final Insets insets = border.getBorderInsets(c);
		final int lineY = y + Math.max(0, (size.height - insets.top) / 2);
		border.paintBorder(c, g, x, lineY, width, height - (lineY - y));
		final Rectangle bounds = new Rectangle(x + OFFSET, y, Math.min(size.width, Math.max(0, width - 2 * OFFSET)),
				size.height);
		title.setBounds(bounds);
		if (title.isOpaque()) {
			title.setBackground(container.getBackground());
		}
		title.doLayout();
		final Graphics titleGraphics = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
		try {
			title.paint(titleGraphics);
		} finally {
			titleGraphics.dispose();
		}
	}

	@Override
	public Insets getBorderInsets(final Component c) {
		final Insets insets = border.getBorderInsets(c);
		final int titleHeight = title.getPreferredSize().height;
		return new Insets(Math.max(insets.top, titleHeight), insets.left, insets.bottom, insets.right);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}

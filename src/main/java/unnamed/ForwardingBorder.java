/*
 * Implements a Swing border that draws an inner border shifted partway down and paints a separate
 * target component across its top edge. Mouse events on the owner that land inside the painted
 * target area are forwarded to the target. The constructor registers this object as a mouse
 * listener on the owner. paintBorder records where the target was drawn in bounds, and
 * forwardMouse hit-tests against that rectangle, so nothing is forwarded until the border has
 * painted once.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ForwardingBorder implements Border, MouseListener, SwingConstants
{
	Component target;
	JComponent owner;
	Border inner;
	/**
	 * Where the target was last painted, in the owner's coordinates, stays null until the first
	 * paintBorder, and forwardMouse drops every event while it is null.
	 */
	Rectangle bounds;
	int padding = 5;
	
	public ForwardingBorder(Component target, JComponent owner, Border inner)
	{
		this.target = target;
		this.owner = owner;
		this.inner = inner;
		owner.addMouseListener(this);
	}

	@Override
	public boolean isBorderOpaque()
	{
		return true;
	}

	@Override
	public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
	{
		// Move the inner border down so the target sits across its top edge.
		Insets innerInsets = inner.getBorderInsets(component);
		// This is half the extra top space the target needs. For example, with a target 20 high
		// and an inner top inset of 4, getBorderInsets returns top 20, so clip is (20 - 4) / 2 = 8
		// and the inner border's top line runs through the target's middle.
		int clip = (getBorderInsets(component).top - innerInsets.top) / 2;
		int unclippedHeight = height;
		int resolvedHeight = unclippedHeight - clip;
		inner.paintBorder(component, graphics, x, y + clip, width, resolvedHeight);
		graphics.setColor(owner.getBackground());
		StateHolder.get();
		Dimension size = target.getPreferredSize();
		// The target sits padding pixels from the left at y 0, at its preferred size, and this
		// rectangle is kept for hit-testing mouse events.
		bounds = new Rectangle(padding, 0, size.width, size.height);
		SwingUtilities.paintComponent(graphics, target, (Container) component, bounds);
		if (!StateFlag.isSet())
			StateHolder.set(new String[3]);
	}

	@Override
	public Insets getBorderInsets(Component component)
	{
		Dimension size = target.getPreferredSize();
		Insets result = inner.getBorderInsets(component);
		// The top inset grows to at least the target's height, so the owner's content starts below
		// the target instead of under it.
		result.top = Math.max(result.top, size.height);
		return result;
	}
	
	private void forwardMouse(MouseEvent event)
	{
		if (bounds == null)
			return;
		if (!bounds.contains(event.getX(), event.getY()))
			return;
		Point point = event.getPoint();
		// Converts to the target's coordinates: a press at (12, 6) becomes (7, 6), and y needs no
		// shift because bounds starts at 0.
		point.translate(-padding, 0);
		// The target is sized to the rectangle it was painted in, so it handles the event with the
		// same geometry the user sees.
		target.setBounds(bounds);
		target.dispatchEvent(new MouseEvent(target, event.getID(), event.getWhen(), event.getModifiers(), point.x, point.y, event.getClickCount(), event.isPopupTrigger(), event.getButton()));
		// The target appears only through this border's painting, so a target left invalid by the
		// event is redrawn by repainting the owner.
		if (!target.isValid())
			owner.repaint();
	}
	
	@Override
	public void mouseClicked(MouseEvent event)
	{
		forwardMouse(event);
	}
	
	@Override
	public void mouseEntered(MouseEvent e)
	{
		forwardMouse(e);
	}
	
	@Override
	public void mouseExited(MouseEvent e)
	{
		forwardMouse(e);
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		forwardMouse(e);
	}
	
	@Override
	public void mouseReleased(MouseEvent e)
	{
		forwardMouse(e);
	}

}

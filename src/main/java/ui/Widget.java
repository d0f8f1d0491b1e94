package ui;

import java.awt.Graphics2D;

import unnamed.ClickEvent;

/**
 * An element painted in a widget bar ({@link ButtonBar}): it has a size, can be hidden, paints itself at a
 * place and takes clicks.
 */
public interface Widget {

	int getWidth();

	int getHeight();

	boolean isVisible();

	void setVisible(boolean visible);

	/** Paints the widget with its top left corner at (x, y). */
	void paintAt(Graphics2D g, int x, int y);

	/**
	 * Takes a pointer event inside the widget.
	 *
	 * @return whether the widget used it
	 */
	boolean handle(ClickEvent event);
}

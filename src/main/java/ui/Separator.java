/*
 * Paints a fixed 7 by 30 pixel vertical line in a settable colour, grey by default, and reports
 * every click as unused.
 */
package ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

import unnamed.ClickEvent;

/**
 * A thin vertical line between the buttons of a widget bar.
 */
public class Separator extends HideableWidget {
	static final int WIDTH = 7;
	static final int HEIGHT = 30;

	private Color color = Color.GRAY;

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public int getWidth() {
		return WIDTH;
	}

	@Override
	public int getHeight() {
		return HEIGHT;
	}

	@Override
	public void paintAt(Graphics2D g, int x, int y) {
		g.setColor(color);
		g.setStroke(new BasicStroke(1f));
		// With integer division the line sits at x + 3 and runs from y + 4 to y + 26, leaving 4
		// pixels clear at each end.
		g.drawLine(x + WIDTH / 2, y + 4, x + WIDTH / 2, y + HEIGHT - 4);
	}

	@Override
	public boolean handle(ClickEvent event) {
		return false;
	}
}

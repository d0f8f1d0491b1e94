package unnamed;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays a window out again after it was resized or moved (e.g. onto a screen of another resolution).
 */
public class ComponentMoveHandler extends ComponentAdapter {
	private final Window window;

	public ComponentMoveHandler(Window window) {
		this.window = window;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		window.validate();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		window.revalidate();
		window.repaint();
	}
}

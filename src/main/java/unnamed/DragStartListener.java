package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Notes where the undecorated splash window was grabbed, so that it can be dragged. */
public class DragStartListener extends MouseAdapter {
	private final SplashWindow window;

	public DragStartListener(final SplashWindow window) {
		this.window = window;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		SplashWindow.dragPoint = e.getPoint();
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		SplashWindow.dragPoint = null;
		this.window.repaint();
	}
}

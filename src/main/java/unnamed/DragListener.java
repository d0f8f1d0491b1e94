package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Moves the undecorated splash window with the mouse from where it was grabbed. */
public class DragListener extends MouseMotionAdapter {
	private final SplashWindow window;

	public DragListener(final SplashWindow window) {
		this.window = window;
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		final Point grab = SplashWindow.dragPoint;
		if (grab == null) {
			return;
		}
		final Point screen = e.getLocationOnScreen();
		this.window.setLocation(screen.x - grab.x, screen.y - grab.y);
	}
}

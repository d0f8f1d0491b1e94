package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Adapts a panel to its new size: the compare panel chooses the orientation of its split
 * pane, the detail panel draws its rows again.
 */
public class ResizeListener extends ComponentAdapter {

	private final Runnable update;

	public ResizeListener(final ComparePanel panel) {
		this.update = panel::updateOrientation;
	}

	public ResizeListener(final DetailPanel panel) {
		this.update = panel::redraw;
	}

	@Override
	public void componentResized(final ComponentEvent e) {
		update.run();
	}
}

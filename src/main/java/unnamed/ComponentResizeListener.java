package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays out and repaints a window again when a component of it is resized (the media view of
 * the preview dialog, the import selection dialog itself).
 */
public class ComponentResizeListener extends ComponentAdapter {

	private final Component owner;

	public ComponentResizeListener(final Component owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(final ComponentEvent e) {
		owner.validate();
		owner.repaint();
	}
}

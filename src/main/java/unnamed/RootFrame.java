package unnamed;

import javax.swing.JFrame;

/**
 * The window of the findings program ({@link MainFrame}); it remembers its size for the next opening.
 */
public class RootFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private final MainFrame owner;

	public RootFrame(final MainFrame owner) {
		this.owner = owner;
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentResized(final java.awt.event.ComponentEvent e) {
				MainFrame.windowSize = getSize();
			}
		});
	}
}

package unnamed;

import javax.swing.SwingUtilities;

/**
 * Follows a path field of the {@link MainWindow}: the output path changed: the free space is checked again.
 */
public class OutputPathListener extends DocumentChangeListener {

	private final MainWindow window;

	public OutputPathListener(final MainWindow window) {
		this.window = window;
	}

	@Override
	protected void changed() {
		SwingUtilities.invokeLater(() -> window.updateSpaceChecks());
	}
}

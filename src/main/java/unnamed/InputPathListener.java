package unnamed;

import javax.swing.SwingUtilities;

/**
 * Follows a path field of the {@link MainWindow}: the input path changed: the input is loaded again.
 */
public class InputPathListener extends DocumentChangeListener {

	private final MainWindow window;

	public InputPathListener(final MainWindow window) {
		this.window = window;
	}

	@Override
	protected void changed() {
		SwingUtilities.invokeLater(() -> window.loadInput());
	}
}

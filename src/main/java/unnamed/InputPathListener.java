package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows a path field of the {@link MainWindow}: the input path changed: the input is loaded again.
 */
public class InputPathListener implements DocumentListener {

	private final MainWindow window;

	public InputPathListener(final MainWindow window) {
		this.window = window;
	}

	private void changed() {
		SwingUtilities.invokeLater(() -> window.loadInput());
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		changed();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		changed();
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		changed();
	}
}

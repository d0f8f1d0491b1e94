package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows a path field of the {@link MainWindow}: the output path changed: the free space is checked again.
 */
public class OutputPathListener implements DocumentListener {

	private final MainWindow window;

	public OutputPathListener(final MainWindow window) {
		this.window = window;
	}

	private void changed() {
		SwingUtilities.invokeLater(() -> window.updateSpaceChecks());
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

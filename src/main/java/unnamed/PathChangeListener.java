package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Checks the inputs of {@link ImportDialog2} again when its path field changes.
 */
public class PathChangeListener implements DocumentListener {
	private final ImportDialog2 dialog;

	public PathChangeListener(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		changed();
	}

	private void changed() {
		SwingUtilities.invokeLater(dialog::validateInputs);
	}
}

package unnamed;

import javax.swing.SwingUtilities;

/**
 * Checks the inputs of {@link ImportDialog2} again when its path field changes.
 */
public class PathChangeListener extends DocumentChangeListener {
	private final ImportDialog2 dialog;

	public PathChangeListener(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void changed() {
		SwingUtilities.invokeLater(dialog::validateInputs);
	}
}

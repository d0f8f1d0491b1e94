package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Enables the OK button of the key dialog while a key is typed in. */
public class DocumentWatcher implements DocumentListener {
	private final KeyEntryDialog dialog;

	public DocumentWatcher(final KeyEntryDialog dialog) {
		this.dialog = dialog;
	}

	private void changed() {
		this.dialog.okButton.setEnabled(!this.dialog.keyField.getText().isBlank());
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

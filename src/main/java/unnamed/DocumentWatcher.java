package unnamed;

/** Enables the OK button of the key dialog while a key is typed in. */
public class DocumentWatcher extends DocumentChangeListener {
	private final KeyEntryDialog dialog;

	public DocumentWatcher(final KeyEntryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void changed() {
		this.dialog.okButton.setEnabled(!this.dialog.keyField.getText().isBlank());
	}
}

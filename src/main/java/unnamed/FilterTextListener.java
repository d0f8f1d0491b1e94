package unnamed;

/** Each change of the filter text of the import dialog ({@link ImportSelectionDialog}) filters again. */
public class FilterTextListener extends DocumentChangeListener {

	private final ImportSelectionDialog dialog;

	public FilterTextListener(final ImportSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void changed() {
		dialog.refresh();
	}
}

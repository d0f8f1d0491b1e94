package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Each change of the filter text of the import dialog ({@link ImportSelectionDialog}) filters again. */
public class FilterTextListener implements DocumentListener {

	private final ImportSelectionDialog dialog;

	public FilterTextListener(final ImportSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		dialog.refresh();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		dialog.refresh();
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		dialog.refresh();
	}
}

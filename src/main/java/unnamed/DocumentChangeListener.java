package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A document listener that treats every kind of change (insert, remove, attribute change) alike:
 * each one calls {@link #changed()}.
 */
public abstract class DocumentChangeListener implements DocumentListener {

	/** The document changed. */
	protected abstract void changed();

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

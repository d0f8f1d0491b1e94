package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes the row selection of the result table of the {@link ImportFrame} to the frame.
 */
public class TableSelectionListener implements ListSelectionListener {

	private final ImportFrame frame;

	public TableSelectionListener(final ImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			frame.selectionChanged(frame.resultTable.getTable());
		}
	}
}

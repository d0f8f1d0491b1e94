package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Follows the row selection of the scan table of the {@link ScanImportFrame}: the remove button
 * is enabled while rows are selected.
 */
public class SelectionHandler implements ListSelectionListener {

	private final ScanImportFrame frame;

	public SelectionHandler(final ScanImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			frame.refreshDeleteButton(frame.scanTable.getTable());
		}
	}
}

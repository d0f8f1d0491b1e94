package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Shows a table's popup menu on the popup trigger, after selecting the row under the pointer so that the
 * menu works on that row.
 */
public class TableMouseAdapter extends ComponentMouseAdapter {

	private final JTable table;

	public TableMouseAdapter(JTable table, JPopupMenu popupMenu) {
		super(popupMenu);
		this.table = table;
	}

	@Override
	protected void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		final int row = table.rowAtPoint(e.getPoint());
		if (row >= 0 && !table.isRowSelected(row)) {
			table.setRowSelectionInterval(row, row);
		}
		super.showMenu(e);
	}
}

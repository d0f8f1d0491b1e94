package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Shows a table's popup menu on the popup trigger, after selecting the row under the pointer so that the
 * menu works on that row.
 */
public class TableMouseAdapter extends MouseAdapter {

	private final JTable table;

	private final JPopupMenu popupMenu;

	public TableMouseAdapter(JTable table, JPopupMenu popupMenu) {
		this.table = table;
		this.popupMenu = popupMenu;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		final int row = table.rowAtPoint(e.getPoint());
		if (row >= 0 && !table.isRowSelected(row)) {
			table.setRowSelectionInterval(row, row);
		}
		popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
}

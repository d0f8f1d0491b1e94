package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Passes the mouse events of a table to the window that shows it; in the selection dialog a
 * double click on a row confirms the selection.
 */
public class TableMouseListener extends MouseAdapter {

	private final MouseListener owner;
	private final TreeTableSelectDialog selectDialog;

	/** The listener of a window that handles the mouse events of its table itself. */
	public TableMouseListener(final MouseListener window) {
		this.owner = window;
		this.selectDialog = null;
	}

	public TableMouseListener(final TreeTableSelectDialog dialog) {
		this.owner = dialog;
		this.selectDialog = dialog;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		owner.mouseClicked(e);
		if (selectDialog != null && e.getClickCount() == 2 && selectDialog.hasSelection()) {
			selectDialog.confirmSelection();
		}
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		owner.mousePressed(e);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		owner.mouseReleased(e);
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		owner.mouseEntered(e);
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		owner.mouseExited(e);
	}
}

package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;

/** Shows a pop-up menu where the platform's pop-up trigger (usually the right mouse button) is used. */
public class PopupListener extends MouseAdapter {
	private final JPopupMenu popup;

	public PopupListener(final JPopupMenu popup) {
		this.popup = popup;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		show(e);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		show(e);
	}

	private void show(final MouseEvent e) {
		if (e.isPopupTrigger()) {
			this.popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}

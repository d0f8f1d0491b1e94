package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Shows a component's popup menu where the popup trigger (right click) happened. */
public class ComponentMouseAdapter extends MouseAdapter {

	private final JPopupMenu popupMenu;

	public ComponentMouseAdapter(JPopupMenu popupMenu) {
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

	/** Shows the menu where the pointer is, on the popup trigger. */
	protected void showMenu(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}

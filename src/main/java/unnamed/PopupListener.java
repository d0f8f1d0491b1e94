package unnamed;

import javax.swing.JPopupMenu;

/** Shows a pop-up menu where the platform's pop-up trigger (usually the right mouse button) is used. */
public class PopupListener extends ComponentMouseAdapter {

	public PopupListener(final JPopupMenu popup) {
		super(popup);
	}
}

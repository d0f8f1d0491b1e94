package unnamed;

import javax.swing.JPopupMenu;

/**
 * Shows a popup menu on a component when the platform's popup gesture is made on it.
 */
public class PopupTrigger extends ComponentMouseAdapter {

	public PopupTrigger(JPopupMenu menu) {
		super(menu);
	}
}

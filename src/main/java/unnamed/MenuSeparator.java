package unnamed;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A separator line in a context menu.
 */
public class MenuSeparator implements MenuEntry {

	@Override
	public JComponent toComponent() {
		return new JPopupMenu.Separator();
	}
}

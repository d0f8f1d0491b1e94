package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Closes the borderless {@link ColorChooserDialog} once the mouse has left it: when the pointer leaves
 * the panel and is no longer over the dialog (not just over a child of the panel), the dialog is disposed.
 */
public class PanelMouseListener extends MouseAdapter {

	private final ColorChooserDialog dialog;

	public PanelMouseListener(ColorChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (dialog.isShowing() && !ColorChooserDialog.isPointerOver(dialog)) {
			dialog.dispose();
		}
	}
}

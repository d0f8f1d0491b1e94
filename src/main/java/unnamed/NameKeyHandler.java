package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Checks the project name and location of a {@link ProjectDialog} again after each key typed
 * into its name field.
 */
class NameKeyHandler extends KeyAdapter {

	private final ProjectDialog dialog;

	NameKeyHandler(final ProjectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		dialog.revalidateLocation();
	}
}

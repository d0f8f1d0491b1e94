package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a dialog the way its own close action does when the user closes its window: the
 * licence dialog through {@link LicenseDialog#closeDialog()}, the selection dialog by saving
 * its selection ({@link TreeTableSelectDialog#saveAndExit()}, as its escape key does).
 */
public class WindowCloser extends WindowAdapter {

	private final Runnable close;

	public WindowCloser(final LicenseDialog dialog) {
		this.close = dialog::closeDialog;
	}

	public WindowCloser(final TreeTableSelectDialog dialog) {
		this.close = dialog::saveAndExit;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		close.run();
	}
}

package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handles the closing of a window by the user: the password dialog closes
 * ({@link PasswordDialog#close()}); the transfer window asks first when a transfer is running
 * ({@link TransferFrame#confirmExit()}).
 */
public class WindowCloser2 extends WindowAdapter {

	private final Runnable close;

	public WindowCloser2(final PasswordDialog dialog) {
		this.close = dialog::close;
	}

	public WindowCloser2(final TransferFrame frame) {
		this.close = frame::confirmExit;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		close.run();
	}
}

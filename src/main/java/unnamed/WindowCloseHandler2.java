package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends a running recording when its {@link RecordingDialog} is closed.
 */
public class WindowCloseHandler2 extends WindowAdapter {
	private final RecordingDialog dialog;

	public WindowCloseHandler2(RecordingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.reset();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		dialog.reset();
	}
}

package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the settings dialog's window asks whether to keep the changes. */
public class WindowHandler extends WindowAdapter {
	private final SettingsDialog dialog;

	public WindowHandler(final SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		this.dialog.confirmClose();
	}
}

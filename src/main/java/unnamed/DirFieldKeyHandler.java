package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in a folder field of the settings dialog marks the settings changed and checks the folders again. */
public class DirFieldKeyHandler extends KeyAdapter {
	private final SettingsDialog dialog;

	public DirFieldKeyHandler(final SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		this.dialog.markChanged();
		this.dialog.refreshValidation();
	}
}

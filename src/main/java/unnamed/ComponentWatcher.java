package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Shows the current licence state each time the licence dialog is shown. */
public class ComponentWatcher extends ComponentAdapter {
	private final LicenseDialog dialog;

	public ComponentWatcher(final LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(final ComponentEvent e) {
		this.dialog.refresh();
	}
}

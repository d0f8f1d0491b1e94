package unnamed;

import java.util.concurrent.ExecutionException;
import javax.swing.SwingWorker;

/** Activates the licence of the licence dialog on line, away from the event thread; then shows the new state. */
public class ActivateTask extends SwingWorker<Boolean, Void> {
	private final LicenseDialog dialog;

	public ActivateTask(final LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		final Config config = this.dialog.licenseManager;
		config.getLicenseManager().autoActivateLicense();
		return config.isActivated();
	}

	@Override
	protected void done() {
		try {
			if (get()) {
				LicenseDialog.activated = true;
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (final ExecutionException e) {
			Log.logger.error(Log.stackTrace(e.getCause()));
		}
		this.dialog.statusLabel.setText("");
		this.dialog.enterKeyButton.setEnabled(!this.dialog.licenseManager.isKeyEntryDisabled());
		this.dialog.refresh();
	}
}

package unnamed;

import java.io.File;
import java.util.concurrent.ExecutionException;
import javax.swing.SwingWorker;

/**
 * Deactivates the licence of the licence dialog on this computer, away from the event thread: removes the
 * stored licence and puts the program back to no edition; then shows the new state.
 */
public class DeactivateTask extends SwingWorker<Boolean, Void> {
	private final LicenseDialog dialog;

	public DeactivateTask(final LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		final Config config = this.dialog.licenseManager;
		if (!config.isActivated()) {
			return false;
		}
		final LicenseManager manager = config.getLicenseManager();
		final File stored = manager.getSecondaryLicenseFile();
		if (stored != null && stored.exists() && !stored.delete()) {
			Log.logger.error("cannot delete " + stored);
			return false;
		}
		manager.setLicense(null);
		manager.setCurrentType(ActivationState.UNDEFINED);
		manager.setLicenseType(ActivationState.UNDEFINED);
		return true;
	}

	@Override
	protected void done() {
		try {
			if (get()) {
				LicenseDialog.activated = false;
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

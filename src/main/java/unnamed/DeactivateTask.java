package unnamed;

import java.io.File;

/**
 * Deactivates the licence of the licence dialog on this computer, away from the event thread: removes the
 * stored licence and puts the program back to no edition; then shows the new state.
 */
public class DeactivateTask extends LicenseStateTask {

	public DeactivateTask(final LicenseDialog dialog) {
		super(dialog, false);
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
}

package unnamed;

/** Activates the licence of the licence dialog on line, away from the event thread; then shows the new state. */
public class ActivateTask extends LicenseStateTask {

	public ActivateTask(final LicenseDialog dialog) {
		super(dialog, true);
	}

	@Override
	protected Boolean doInBackground() {
		final Config config = this.dialog.licenseManager;
		config.getLicenseManager().autoActivateLicense();
		return config.isActivated();
	}
}

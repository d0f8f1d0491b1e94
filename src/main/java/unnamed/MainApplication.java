package unnamed;

/** The running desktop application, as the licence dialog tells it that the licence may have changed. */
public final class MainApplication {
	private final Application2 application;

	private MainApplication(final Application2 application) {
		this.application = application;
	}

	/** The running application, or {@code null} before one started. */
	public static MainApplication getInstance() {
		final Application2 application = Application2.getInstance();
		return application == null ? null : new MainApplication(application);
	}

	/** The licence dialog closed: the windows show the edition now in force. */
	public void onLicenseDialogClosed() {
		Log.logger.info("licence edition " + LicenseTypeStore.current());
		this.application.update();
	}
}

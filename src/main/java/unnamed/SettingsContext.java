package unnamed;

/** A part of the program that follows the licence: it is told when a licence was activated. */
public interface SettingsContext {
	void onLicenseActivated();
}

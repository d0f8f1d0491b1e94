package unnamed;

import javax.swing.JFrame;

/**
 * Licence questions and dialogs of the programs.
 * <p>
 * A feature is allowed only when the licence of the configuration is valid and the feature is
 * enabled; the licence checks stay in force, nothing here activates a licence.
 */
public final class DialogHelper {

	private DialogHelper() {
	}

	/**
	 * Whether the licence allows a feature.
	 *
	 * @param config the configuration of the program
	 * @param feature the feature
	 * @return {@code true} when the licence of the configuration is valid and the feature is
	 *         enabled
	 */
	public static boolean isAllowed(final AppConfig config, final Feature feature) {
		if (config == null || feature == null) {
			return false;
		}
		final LicenseManager licence = config.getLicenseConfig();
		return licence != null && licence.validate(config, false) && feature.isEnabled();
	}

	/** Same as {@link #isAllowed(AppConfig, Feature)}. */
	public static boolean hasFeature(final AppConfig config, final Feature feature) {
		return isAllowed(config, feature);
	}

	/**
	 * Shows the licence dialog, where a licence file or key can be given.
	 *
	 * @param owner the window the dialog is shown over ({@code null}: none)
	 * @param config the configuration of the program
	 */
	public static void showLicenseDialog(final JFrame owner, final AppConfig config) {
		new LicenseDialog(owner, config).showRelativeTo(owner);
	}

	/**
	 * Shows the licence dialog for the activation of a licence.
	 *
	 * @param owner the window the dialog is shown over ({@code null}: none)
	 * @param config the configuration of the program
	 */
	public static void showActivation(final JFrame owner, final AppConfig config) {
		showLicenseDialog(owner, config);
	}

	/**
	 * The licence dialog was closed while the activation state is still undefined: the dialog
	 * is disposed, which ends the program when the licence is not valid.
	 *
	 * @param dialog the licence dialog
	 */
	public static void handleUndefinedActivation(final LicenseDialog dialog) {
		dialog.dispose();
	}
}

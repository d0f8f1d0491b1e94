package unnamed;

import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

/**
 * Reads a licence text with the licence library: validates it for a product and reads its fields. A licence
 * the library does not find valid is returned as it is, so that the callers can show why it was refused.
 */
public class LicenseParser {

	/** The settings licences are validated with. */
	public static final class Settings {
		private final String publicKey;

		public Settings(final String publicKey) {
			this.publicKey = publicKey;
		}

		/** The public key the licence signatures are checked with. */
		public String getPublicKey() {
			return this.publicKey;
		}
	}

	/** The settings of this installation: no public key is built in, so no signature can be verified. */
	public static final Settings settings = new Settings("");

	/** Validation mode: the text is checked as it is. */
	public static final int MODE_TEXT = 0;

	private final String text;
	private final int mode;
	private final Settings validation;
	private final ProductType product;

	public LicenseParser(final String text, final ProductType product) {
		this(text, MODE_TEXT, settings, product);
	}

	/**
	 * @param mode how the text was given ({@link #MODE_TEXT}, or another mode of the caller's: the text
	 *             is then stripped of white space on both ends)
	 */
	public LicenseParser(final String text, final int mode, final Settings validation, final ProductType product) {
		this.text = text;
		this.mode = mode;
		this.validation = validation;
		this.product = product;
	}

	/** Validates the text; an empty text gives an exception. */
	public License parse() {
		return parse(true);
	}

	/**
	 * Validates the text.
	 *
	 * @param strict whether an empty text is an error ({@code IllegalArgumentException}) or gives {@code null}
	 */
	public License parse(final boolean strict) {
		final String licenseText = this.text == null ? "" : this.text.trim();
		if (licenseText.isEmpty()) {
			if (strict) {
				throw new IllegalArgumentException("empty licence text");
			}
			return null;
		}
		return LicenseValidator.validate(licenseText, this.validation.getPublicKey(), this.product.name());
	}

	/** Validates the text given in this parser's mode. */
	public License create() {
		final String licenseText = this.mode == MODE_TEXT || this.text == null ? this.text : this.text.strip();
		return LicenseValidator.validate(licenseText, this.validation.getPublicKey(), this.product.name());
	}

	/** The edition the licence names, or {@code null} when it holds no verified text. */
	public static ActivationState getType(final License license) {
		final String edition = getField(license, LicenseField.EDITION.name());
		return edition == null ? null : ActivationState.parse(edition);
	}

	/** The custom field {@code name} of the licence, or {@code null}. */
	public static String getField(final License license, final String name) {
		if (license == null || license.getLicenseText() == null) {
			return null;
		}
		return license.getLicenseText().getCustomSignedFeatures().get(name);
	}

	/**
	 * Checks a licence; when {@code online} and the licence still needs its activation, the activation is
	 * asked for first.
	 *
	 * @return whether the licence is valid
	 */
	public static boolean validate(final License license, final boolean online) {
		if (license == null) {
			return false;
		}
		License checked = license;
		if (online && checked.isActivationRequired() && !checked.isActivationCompleted()) {
			checked = LicenseValidator.autoActivate(checked);
		}
		final boolean valid = checked.getValidationStatus() == ValidationStatus.LICENSE_VALID;
		Log.logger.info("licence " + checked.getValidationStatus() + ", " + checked.getActivationStatus());
		return valid;
	}

	/**
	 * Ends the reading of a licence: logs its state.
	 *
	 * @param showText whether the licence text is logged too
	 */
	public static void finalizeLicense(final License license, final boolean showText) {
		if (license == null) {
			return;
		}
		Log.logger.info("licence read: " + license.getValidationStatus()
				+ (showText ? ", " + license.getLicenseString() : ""));
	}
}

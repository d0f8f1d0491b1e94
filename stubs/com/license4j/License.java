// Stand-in for the License4J licensing library (com.license4j), which no Maven artifact provides.
// Licence-service stand-in: a licence made by it is never valid and never activated.
package com.license4j;

import java.util.Date;

/** A licence as read from its text: the stand-in verifies no signature, so it is always invalid. */
public class License {
	private final String licenseString;
	private final LicenseText licenseText;
	private final ValidationStatus validationStatus;
	private final ActivationStatus activationStatus;

	License(final String licenseString) {
		this.licenseString = licenseString;
		this.licenseText = null;
		this.validationStatus = ValidationStatus.LICENSE_INVALID;
		this.activationStatus = ActivationStatus.ACTIVATION_FAILED;
	}

	public String getLicenseString() {
		return this.licenseString;
	}

	/** The verified fields; {@code null}: nothing could be verified. */
	public LicenseText getLicenseText() {
		return this.licenseText;
	}

	public ValidationStatus getValidationStatus() {
		return this.validationStatus;
	}

	public ActivationStatus getActivationStatus() {
		return this.activationStatus;
	}

	public boolean isActivationRequired() {
		return true;
	}

	public boolean isActivationCompleted() {
		return this.activationStatus == ActivationStatus.ACTIVATION_COMPLETED;
	}

	/** Days left to activate the licence at {@code date} (now when {@code null}). */
	public int getLicenseActivationDaysRemaining(final Date date) {
		return 0;
	}
}

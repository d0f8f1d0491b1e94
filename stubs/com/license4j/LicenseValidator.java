// Stand-in for the License4J licensing library (com.license4j), which no Maven artifact provides.
// Licence-service stand-in: always refuses (no licence is valid, no activation succeeds).
package com.license4j;

/** Validates and activates licences. */
public final class LicenseValidator {
	private LicenseValidator() {
	}

	/**
	 * Validates {@code licenseString} for the product {@code productId} with the public key {@code publicKey}.
	 * The stand-in cannot verify anything: the licence it returns is invalid.
	 */
	public static License validate(final String licenseString, final String publicKey, final String productId) {
		return new License(licenseString);
	}

	/** Activates {@code license} on line; the stand-in reaches no activation server and returns it unchanged. */
	public static License autoActivate(final License license) {
		return license;
	}
}

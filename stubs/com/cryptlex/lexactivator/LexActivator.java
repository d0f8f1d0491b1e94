// Stand-in for the Cryptlex LexActivator activation library (com.cryptlex.lexactivator), which no Maven
// artifact on the classpath provides. Licence-service stand-in: it reaches no activation server and
// refuses every activation and every licence check.
package com.cryptlex.lexactivator;

/** On-line activation of a licence key. */
public final class LexActivator {
	public static final int LA_OK = 0;
	public static final int LA_FAIL = 1;

	private static String licenseKey;

	private LexActivator() {
	}

	public static synchronized void SetLicenseKey(final String key) throws LexActivatorException {
		if (key == null || key.isBlank()) {
			throw new LexActivatorException("no licence key");
		}
		licenseKey = key;
	}

	/** Activates the key set before; the stand-in refuses. */
	public static synchronized int ActivateLicense() throws LexActivatorException {
		if (licenseKey == null) {
			throw new LexActivatorException("no licence key");
		}
		throw new LexActivatorException("activation refused: no activation service");
	}

	/** Whether the licence is activated and valid; the stand-in refuses. */
	public static int IsLicenseGenuine() {
		return LA_FAIL;
	}
}

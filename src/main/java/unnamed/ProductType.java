package unnamed;

/** The products a licence can be issued for; each has its own licence file prefix. */
public enum ProductType {
	MYSURVEYAPPLICATION("app"),
	MYSURVEYPROJECT("project"),
	MYSURVEYADMIN("admin");

	private final String licensePrefix;

	ProductType(final String licensePrefix) {
		this.licensePrefix = licensePrefix;
	}

	/** The prefix of this product's licence file names. */
	public String getLicensePrefix() {
		return this.licensePrefix;
	}
}

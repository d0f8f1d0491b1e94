// Stand-in for the License4J licensing library (com.license4j), which no Maven artifact provides.
// Licence-service stand-in: holds the fields of a licence text the stand-in could not verify.
package com.license4j;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The fields of a licence text. */
public class LicenseText {
	private final Map<String, String> fields = new HashMap<>();
	private Date expireDate;
	private Long generationDateTime;
	private long licenseId;
	private String userFullName;
	private String userEMail;
	private String userCompany;

	public Date getLicenseExpireDate() {
		return this.expireDate;
	}

	public Long getLicenseGenerationDateTime() {
		return this.generationDateTime;
	}

	public long getLicenseID() {
		return this.licenseId;
	}

	public String getUserFullName() {
		return this.userFullName;
	}

	public String getUserEMail() {
		return this.userEMail;
	}

	public String getUserCompany() {
		return this.userCompany;
	}

	/** The custom fields signed into the licence text. */
	public Map<String, String> getCustomSignedFeatures() {
		return Collections.unmodifiableMap(this.fields);
	}
}

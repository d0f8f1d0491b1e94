package unnamed;

/** How a licence is protected: a signed licence file, or an on-line activation service. */
public enum ProtectionType {
	LICENSE_FILE,
	CRYPTLEX
}

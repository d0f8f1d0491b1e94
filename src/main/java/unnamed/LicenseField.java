package unnamed;

/** The custom fields of a project licence (by their names in the licence text). */
public enum LicenseField {
	/** the project the licence is issued for */
	PROJECTID,
	/** the licence code (whether a password is asked) */
	LICCODE,
	/** the program version the licence is bound to */
	LICDNS,
	/** the disk serial the licence is bound to */
	LICHWID,
	/** the key string */
	KEYSTRING,
	/** the licence type (edition) */
	EDITION
}

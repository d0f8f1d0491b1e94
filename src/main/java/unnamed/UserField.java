package unnamed;

/** The user fields of a licence. */
public enum UserField {
	USER_NAME,
	USER_MAIL,
	USER_COMPANY
}

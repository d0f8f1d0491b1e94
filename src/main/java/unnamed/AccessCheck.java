package unnamed;

/**
 * What the user of the program may do, and who and what is named as the author of what it writes. Access
 * is read-only when the system property {@value #READ_ONLY_PROPERTY} is set.
 */
public final class AccessCheck {

	/** Property that restricts the user to reading. */
	public static final String READ_ONLY_PROPERTY = "app.readOnly";

	/** The access the user has to documents. */
	public enum Access {
		READ, WRITE
	}

	private AccessCheck() {
	}

	/** The user may change documents and use the editing shortcuts. */
	public static boolean isGranted() {
		return !Boolean.getBoolean(READ_ONLY_PROPERTY);
	}

	public static Access getAccess() {
		return isGranted() ? Access.WRITE : Access.READ;
	}

	public static String getUserName() {
		return System.getProperty("user.name");
	}

	/** The program named as generator of exported files: title and version from the jar manifest. */
	public static String getGenerator() {
		final Package pkg = AccessCheck.class.getPackage();
		final String title = pkg == null ? null : pkg.getImplementationTitle();
		final String version = pkg == null ? null : pkg.getImplementationVersion();
		final String name = title != null ? title : AccessCheck.class.getPackageName();
		return version != null ? name + " " + version : name;
	}

	/** The attributes of a new source of {@code tag}: its author, creation time and access. */
	public static Attributes2 attributesFor(final TagType tag) {
		final Attributes2 attributes = new Attributes2();
		attributes.put("tag", tag.getName());
		attributes.put("createdBy", getUserName());
		attributes.put("created", System.currentTimeMillis());
		attributes.put("access", getAccess().name());
		return attributes;
	}
}

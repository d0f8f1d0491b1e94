package unnamed;

/** The class ids stored with scene object records. */
public final class ClassIds {

	private ClassIds() {
	}

	/**
	 * The id of the class named {@code className}: a non-negative number that depends on the name only
	 * (the same in every run), 0 for no name.
	 */
	public static int idOf(final String className) {
		return className == null || className.isEmpty() ? 0 : className.hashCode() & 0x7fffffff;
	}
}
